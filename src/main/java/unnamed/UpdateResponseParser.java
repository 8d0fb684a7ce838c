/*
 * Turns a decrypted server reply into a CheckResult. parseResponse handles only request type 4,
 * the type UserManager.queryVersion sends, and returns null for other types or empty text.
 * parseJsonMap reads top-level JSON fields as strings, and parseUpdateInfo fills an UpdateInfo
 * from them.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class UpdateResponseParser
{
	/**
	 * @param s json string
	 * @return update info, null if the string can't be parsed
	 */
	private static UpdateInfo parseUpdateInfo(final String s) {
		final HashMap jsonMap = parseJsonMap(s);
		if (jsonMap == null) {
			return null;
		}
		final UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setUpdateType(parseUpdateType((String)jsonMap.get("needupdate")));
		if (UpdateType.NoNeed != updateInfo.getUpdateType()) {
			updateInfo.setTitle((String) jsonMap.get("updateinfo"));
			updateInfo.setDescription((String)jsonMap.get("updatedetail"));
			updateInfo.setUrl((String)jsonMap.get("updateversion"));
			updateInfo.setDownloadUrl((String)jsonMap.get("downurl"));
			updateInfo.setVersion((String)jsonMap.get("versioncode"));
		}
		return updateInfo;
	}
/**
	 * parse server result
	 * @param requestType
	 * @param jsonStr
	 * @return
	 */
	static CheckResult parseResponse(int requestType, String jsonStr) {
		if (jsonStr == null || jsonStr.length() <= 0) {
			return null;
		}
		switch (requestType) {
			case 4:
				return parseUpdateInfo(jsonStr);
		default:
			break;
		}
		return null;
	}

	/**
	 * parse json string to Map<br>
	 * 在jsonStr为空或无法解析时，返回null值<br>
	 * @param jsonStr
	 * @return key(String) to value(String)
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap parseJsonMap(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonStr);
			JSONObject jsonObject = new JSONObject(jsonTokener);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = jsonObject.getString(key);
				map.put(key, value);
			}

			return map;
		} catch (JSONException e) {}

		return null;
	}

	/**
	 * Matches exact strings only: "1", "2" and "3" map to Recommend, Force and UpdateDirect, while
	 * null, "01", " 1" or anything else gives NoNeed.
	 */
	private static UpdateType parseUpdateType(String typeStr) {
		if (typeStr == null) {
			return UpdateType.NoNeed;
		}
		if (typeStr.equals("1")) {
			return UpdateType.Recommend;
		} else if (typeStr.equals("2")) {
			return UpdateType.Force;
		} else if (typeStr.equals("3")) {
			return UpdateType.UpdateDirect;
		}
		return UpdateType.NoNeed;
	}
}
