/*
 * Screen with two roles, chosen by the launching intent's action. For the download-error action it
 * resumes the failed task's download and closes at once. Otherwise it shows an update dialog built
 * from intent extras and clears a pending notification. The dialog can be made mandatory.
 */
package iflytek.testTech.androidpropertytool.business.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import iflytek.testTech.androidpropertytool.R;
import unnamed.AppConfig2;
import unnamed.CancelDialogListener;
import unnamed.DialogDismissListener;
import unnamed.DownloadController;
import unnamed.DownloadTask;
import unnamed.RetryDownloadListener;

public class DownloadInfoActivity extends Activity {

	/**
	 * A forced update shows no cancel button, and setCancelable(false) blocks back-key dismissal;
	 * after showing, "in_UA" is stored as true.
	 */
	private void showUpdateDialog(String title, String info, String url, boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(info).setCancelable(false).setPositiveButton("更新", new RetryDownloadListener(this, title, url));

		if (!force) {
			builder.setNegativeButton("取消", new CancelDialogListener(this));
		}

		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();

		AppConfig2.putBoolean(this, "in_UA", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		Intent intent = this.getIntent();
		String action = intent.getAction();
		// TextUtils.isEmpty guards a null action before equals is called.
		if (!TextUtils.isEmpty(action) && action.equals("iflytek.testTech.propertytool.ACTION_SOWNLOAD_ERROR")) {
			long[] ids = intent.getLongArrayExtra("iflytek.testTech.propertytool.EXTRA_CLICK_FINISH_ERROR_ID");
			DownloadController dc = DownloadController.getInstance(this);
			// Only the first id is used; a missing task is ignored, and the screen closes either
			// way.
			if (ids != null && ids.length > 0) {
				DownloadTask task = dc.getTask(ids[0]);
				if (task != null) {
					dc.resumeDownload(task.getUrl());
				}
			}
			this.finish();
		} else {
			// The flag is removed from the intent before the update extras are read.
			intent.removeExtra("IS_SHOW_ALERT_FLAG");
			String title = intent.getStringExtra("update_title");
			String info = intent.getStringExtra("update_content");
			String url = intent.getStringExtra("update_url");
			// Defaults to false when the extra is absent, so the cancel button is shown.
			boolean forceUpdate = intent.getBooleanExtra("IS_FORCEUPDATE", false);
			// 显示更新信息
			showUpdateDialog(title, info, url, forceUpdate);
			NotificationManager notificationManager = (NotificationManager)this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears the notification with id 11034 once the dialog is up.
			notificationManager.cancel(11034);
		}
	}
}
