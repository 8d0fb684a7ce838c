/*
 * Three callbacks that each receive an Intent; onResult also receives a result code.
 */
package unnamed;

import android.content.Intent;

public interface DownloadIntentCallback {
    void onIntent(Intent intent);

    void onCommand(Intent intent);

    void onResult(int resultCode, Intent intent);
}
