/*
 * Dialog button listener that starts the download again for the URL and file path it was built
 * with, through the DownloadController obtained with its activity as context, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

public class RetryDownloadListener implements DialogInterface.OnClickListener {

    final DownloadInfoActivity activity;
    final String url;
    final String filePath;

    public RetryDownloadListener(DownloadInfoActivity activity , String url , String filePath) {
        this.activity = activity;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadController.getInstance(this.activity).startDownloadApp(this.url , this.filePath);
    }
}
