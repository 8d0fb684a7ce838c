/*
 * Handles the outcome of an update check for the About screen. It dismisses the progress dialog,
 * then shows an error dialog, shows a no-update dialog, or opens DownloadInfoActivity with the
 * update's title, description and URL. On success it also stores the check time and a force-update
 * flag through AppConfig2.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.About;
import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

public class UpdateResultHandler implements DownloadListener {

	final About activity;

	public UpdateResultHandler(About activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int code, CheckResult result, long size, int extra) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
		// Any non-zero code is treated as a failure, and result is read as UpdateInfo only when
		// the code is 0.
		if (code != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.activity);
			builder.setTitle(this.activity
					.getString(R.string.iflytek_updatetitle));
			builder.setMessage(this.activity
					.getString(R.string.iflytek_updateinfo_error));
			builder.setPositiveButton(
					this.activity.getString(R.string.iflytek_update_close),
					new ErrorDialogClickListener(this));
			// Create the AlertDialog
			Looper.prepare();
			// Looper.prepare lets the dialog be shown from a thread that has no looper, and it
			// throws if this thread already has one; Looper.loop then blocks while processing
			// messages until the looper quits.
			builder.show();
			Looper.loop();
		} else {
			UpdateInfo u = (UpdateInfo) result;
			// The check time is recorded only when the check succeeds.
			AppConfig2.putLong(this.activity, "last_version_check_time", System.currentTimeMillis());
			String apptitle = u.getTitle();
			String appdesc = u.getDescription();
			String appurl = u.getUrl();
			if (u.getUpdateType() == UpdateType.NoNeed) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this.activity);
				builder.setTitle(this.activity
						.getString(R.string.iflytek_updatetitle));
				builder.setMessage(this.activity
						.getString(R.string.iflytek_updateinfo_noUpdate));
				builder.setPositiveButton(
						this.activity.getString(R.string.iflytek_update_close),
						new NoUpdateDialogClickListener(this));
				// Create the AlertDialog
				Looper.prepare();
				builder.show();
				Looper.loop();
				// Runs only after Looper.loop above returns.
				AppConfig2.putBoolean(this.activity, "has_FU", false);
			} else {
				Intent mIntent = new Intent(this.activity,
						DownloadInfoActivity.class);
				mIntent.putExtra("IS_SHOW_ALERT_FLAG", true);
				mIntent.putExtra("update_title", apptitle);
				mIntent.putExtra("update_content", appdesc);
				mIntent.putExtra("update_url", appurl);
				if (u.getUpdateType() == UpdateType.Force) {
					mIntent.putExtra("IS_FORCEUPDATE", true);
					AppConfig2.putBoolean(this.activity, "has_FU", true);
				} else {
					AppConfig2.putBoolean(this.activity, "has_FU", false);
				}
				// The download screen opens only when in_UA is false, which is the default when it
				// is unset; has_FU has already been written in either case.
				if (!AppConfig2.getBoolean(this.activity, "in_UA",
						false)) {
					this.activity.startActivity(mIntent);
				}
			}
		}
	}
}
