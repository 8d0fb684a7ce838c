/*
 * Gathers app identity: the given key, an empty user id, the package version name and code, and
 * product and channel values from manifest metadata. All reading happens in the constructor, and
 * the getters only return stored fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ToolConfig{
	private String userId;
	
	private String versionName;
	
	private String appKey;
	
	private String versionCode;
	
	public String productName;
	
	public Context context = null;
	
	public String channelName;
	
	public String channelId;
	
	public ToolConfig(Context context, String key) {
		this.context = context;
		this.appKey = key;
		this.userId = "";
		try {
			PackageManager manager = this.context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			this.versionName = info.versionName;
			this.versionCode = ""+info.versionCode;
			// GET_META_DATA requests metaData, which is null when the manifest declares none; that
			// case then falls into the catch.
			ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null for a missing key without throwing, so a missing
			// PRODUCT_NAME or CHANNEL_NAME stays null unless a later line throws.
			this.productName = appInfo.metaData.getString("PRODUCT_NAME");
			this.channelName = appInfo.metaData.getString("CHANNEL_NAME");
			this.channelId = appInfo.metaData.get("CHANNEL_ID").toString();
		} catch (Exception e) {
			// Only what was not read gets a placeholder.
			if (this.versionCode == null) {
				// A null versionCode means the package lookup itself threw, so both version fields
				// get placeholders.
				this.versionName = "1.1.1XXX";
				this.versionCode = "1";
			}
			if (this.productName == null) {
				this.productName = "UNKNOWN";
			}
			// This is set without a check because channelId is the last read in the try, so any
			// exception leaves it unset.
			this.channelId = "UNKNOWN";
			if (this.channelName == null) {
				this.channelName = "UNKNOWN";
			}
		}
	}

	/**
	 * 获得应用注册ID
	 * @return
	 */
	public String getAppKey() {
		return appKey;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * 获得应用用户ID
	 * @return
	 */
	public String getUserId() {
		return userId;
	}
	
	public String getVersionCode() {
		return versionCode;
	}
}
