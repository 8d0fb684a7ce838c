/*
 * Runs the app-version check. A singleton asks UserManager to post a version query and, when it
 * handles the reply itself, turns an update into a notification that opens DownloadInfoActivity.
 * checkUpdate picks the receiver: the caller's listener when forceCheck is false and a listener is
 * given, and the internal UpdateResultCallback otherwise. That callback reads requestId and
 * forceCheck from this object, so handleUpdateInfo runs only for the latest request and only when
 * forceCheck was true. Because UserManager is a shared singleton, setting its callback here
 * replaces any listener set elsewhere.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

public class UpdateChecker
{
	private static UpdateChecker instance = null;
	private Context context = null;
	private DownloadController downloadController = null;
	private ToolContext toolContext = null;
	/**
	 * Id of the latest version request; replies carrying any other id are dropped by
	 * UpdateResultCallback.
	 */
	long requestId = 0L;
	private UserManager userManager;
	boolean forceCheck = false;
	private DownloadListener resultListener = new UpdateResultCallback(this);

	@SuppressWarnings("deprecation")
	private UpdateChecker(Context context) {
		this.context = context;
		toolContext = ToolContext.getInstance(context);
		userManager = UserManager.getInstance(null, toolContext.getCore(), AppConfig2.versionUrl);
		downloadController = DownloadController.getInstance(context);
	}
    /**
     * @param downloadListener download listener
     * @param isauto is auto
     * @return
     */
	private long requestUpdate(int isauto, DownloadListener downloadListener) {
		userManager.setCallback(downloadListener);
		requestId = userManager.queryVersion(isauto);
		return requestId;
	}

	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		}
		return instance;
	}

    /**
     * handle update info
     * @param info update info
     */
	void handleUpdateInfo(UpdateInfo info) {
		try {
			long currentTime = System.currentTimeMillis();
			AppConfig2.getInstance(context).savePreferenceLong("last_version_check_time", currentTime);
			String title = info.getTitle();
			String content = info.getDescription();
			String url = info.getUrl();
			if (TextUtils.isEmpty(url) || info.getUpdateType() == UpdateType.NoNeed) {
				Logger.logInfo("MspTester", "update version url is null or noneed update");
				return;
			}
			DownloadTask downloadTask = downloadController.queryTask(url);
			if (downloadTask != null && downloadTask.getStatus() == 2) {
				return;
			}
			Logger.logInfo("MspTester", new StringBuilder().append("version check title:").append(title).append("------")
					.append("content:").append(content).append("------").append("url:").append(url).append("------").toString());
			NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
			Notification notification = new Notification();
			notification.icon = R.drawable.big_icon;
			notification.tickerText = title;
			Intent intent = new Intent(context, DownloadInfoActivity.class);
			intent.putExtra("IS_SHOW_ALERT_FLAG", true);
			intent.putExtra("update_title", title);
			intent.putExtra("update_content", content);
			intent.putExtra("update_url", url);
			if (info.getUpdateType() == UpdateType.Force) {
				intent.putExtra("IS_FORCEUPDATE", true);
				// has_FU is written before the in_UA check, so the force flag is recorded even
				// when no notification is shown.
				AppConfig2.putBoolean(context, "has_FU", true);
			} else {
				AppConfig2.putBoolean(context, "has_FU", false);
			}
			// no notification while the in_UA flag is set
			if (AppConfig2.getBoolean(context, "in_UA", false)) {
				return;
			}
			// FLAG_UPDATE_CURRENT puts the new extras into a matching existing PendingIntent, and
			// the fixed id 11034 makes each notification replace the previous one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			notificationManager.notify(11034, notification);
		} catch (Exception exception) {
			Logger.logInfo("MspTester", new StringBuilder()
					.append("UpdateVersionListener---")
					.append(exception.toString()).toString());
		}
	}

    /**
     * send request,check update version info
     * @param forceCheck true lets this checker handle the result itself
     * @param checkListener check listener, used when forceCheck is false
     */
	public long checkUpdate(boolean forceCheck, DownloadListener checkListener) {
		this.forceCheck = forceCheck;
		userManager.cancel();
		if(forceCheck == false && checkListener != null){
			requestId = requestUpdate(0,checkListener);
		    AppConfig2.putBoolean(context, "in_checkFU", true);
		}else{
			requestId = requestUpdate(1,resultListener);
		}
		return requestId;
	}

	public UserManager getUserManager() {
		return userManager;
	}
}
