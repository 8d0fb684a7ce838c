/*
 * When a dialog is dismissed, finishes its DownloadInfoActivity and then stores false under the
 * "in_UA" key through AppConfig2 with that activity as context.
 */
package unnamed;

import android.content.DialogInterface;

import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DownloadInfoActivity activity;

    public DialogDismissListener(DownloadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
        AppConfig2.putBoolean(this.activity , "in_UA" , false);
    }
}
