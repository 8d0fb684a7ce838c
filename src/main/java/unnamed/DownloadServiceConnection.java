/*
 * Connection callback that hands the bound notifier binder to the service under the service's lock
 * and wakes one thread waiting on that lock, such as the command handler waiting for a notifier
 * before it runs a command. On disconnect the notifier is cleared without taking the lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import iflytek.testTech.androidpropertytool.business.download.DownloadService;

public class DownloadServiceConnection implements ServiceConnection {

    final DownloadService service;

    public DownloadServiceConnection(DownloadService service) {
        this.service = service;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        DebugFlags.info(DownloadService.TAG, "HandlerServiceConnection has connected");
        synchronized (DownloadService.getLock(this.service)) {
            DownloadService.setNotifier(this.service, (DownloadBinder) binder);
            DownloadService.getLock(this.service).notify();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        DownloadService.setNotifier(this.service, null);
    }
}
