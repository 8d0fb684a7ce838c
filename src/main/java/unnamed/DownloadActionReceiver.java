/*
 * Broadcast receiver that logs each incoming intent's action and passes the whole intent to the
 * DownloadController it was built with; the receiver itself does no filtering by action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadActionReceiver extends BroadcastReceiver {

    final DownloadController controller;

    DownloadActionReceiver(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugFlags.info("ViaFly_DownloadController",
                "BroadcastReceiver onReceive, intent's action " + intent.getAction());
        this.controller.handleBroadcast(intent);
    }

}
