/*
 * Runs as its own thread: run builds a form-encoded body, posts it, parses the JSON reply, then
 * saves the registration data, sets the shared result, sends the broadcasts and releases a waiting
 * looper, in that order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one submission (type 1 start check, 5 registration, 6 feedback or log upload, 8 fetch of
 * this device's registration, 10 push binding) with the device key to AppConfig2.submitUrl, keeps
 * the server's result code in resultString and reports it as the callers expect.
 */
public class RegisterSubmitTask extends Thread {
	/** The server's result code; "0", "2" and "3" mean success. Null until the task ends. */
	public static volatile String resultString = null;

	private final Context context;
	private final int type;
	private final Map<String, String> params;
	private final Looper looper;
	private final String fileName;

	public RegisterSubmitTask(Context context, int type) {
		this(context, type, null, null, null);
	}

	public RegisterSubmitTask(Context context, int type, Map<String, String> params) {
		this(context, type, params, null, null);
	}

	public RegisterSubmitTask(Context context, int type, Map<String, String> params, Looper looper) {
		this(context, type, params, looper, null);
	}

	public RegisterSubmitTask(Context context, int type, Map<String, String> params, String fileName) {
		this(context, type, params, null, fileName);
	}

	private RegisterSubmitTask(Context context, int type, Map<String, String> params, Looper looper, String fileName) {
		this.context = context;
		this.type = type;
		// Copies the map, so later changes by the caller do not reach the request.
		this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		this.looper = looper;
		this.fileName = fileName;
		// Clearing the static result at construction means anyone polling it sees null until this
		// task sets its own code; a newer task overwrites an older one's.
		resultString = null;
	}

	@Override
	public void run() {
		// Stays "-1", which counts as failure, when any step below throws.
		String code = "-1";
		JSONObject reply = null;
		try {
			Uri.Builder body = new Uri.Builder();
			body.appendQueryParameter("type", String.valueOf(type));
			body.appendQueryParameter("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			if (fileName != null) {
				body.appendQueryParameter("filename", fileName);
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig2.submitUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			// The body is the form query, for example type=5&device= followed by the Android ID,
			// then filename and each extra pair, all URL-encoded and sent as UTF-8.
			out.write(body.build().getEncodedQuery().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the end of the stream, so the JSON is parsed only once the whole reply
			// is in.
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			in.close();
			reply = new JSONObject(text.toString("UTF-8"));
			code = reply.getString("result");
		} catch (Exception e) {
			Logger.error("submission of type " + type + " failed", e);
		}
		boolean success = code.equals("0") || code.equals("2") || code.equals("3");
		// reply is non-null here, because a success code can only come from it; optString stores
		// any missing key as an empty string.
		if (type == 8 && success) {
			SharedPreferences.Editor editor = context.getSharedPreferences("register", Context.MODE_PRIVATE).edit();
			for (String key : new String[] { "username", "qq", "addr", "tel", "email" }) {
				editor.putString(key, reply.optString(key));
			}
			editor.commit();
		}
		// Written after the preferences commit and before any broadcast, so a receiver or poller
		// that sees the code also sees the saved data.
		resultString = code;
		if (type == 5) {
			context.sendBroadcast(new Intent(success ? "register_submit_success" : "register_submit_failure"));
		} else if (type == 6) {
			Intent intent = new Intent(success ? "feedback_submit_success" : "feedback_submit_failure");
			if (success && fileName != null) {
				intent.putExtra("filename", fileName);
			}
			context.sendBroadcast(intent);
		}
		// Quitting the given looper lets a thread blocked in Looper.loop() go on once the task has
		// finished.
		if (looper != null) {
			looper.quit();
		}
	}
}
