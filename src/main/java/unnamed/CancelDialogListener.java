/*
 * Click listener that cancels the dialog it belongs to, whichever button was pressed, and holds
 * the DownloadInfoActivity it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    final DownloadInfoActivity activity;

    public CancelDialogListener(DownloadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
