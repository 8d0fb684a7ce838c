/*
 * Binder that logs and forwards the four notification calls to the handler service's install
 * manager, and runs the install flow in dispatchTask. dispatchTask ignores null and foreground
 * tasks; for any other task it first shows or removes the task's notification, then broadcasts the
 * install start, runs the install, and passes the result on unless it is -2.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.business.download.DownloadHandlerService;

import java.util.Collection;

public class DownloadServiceStub extends DownloadBinder {

    final DownloadHandlerService service;

    public DownloadServiceStub(DownloadHandlerService handlerService) {
        this.service = handlerService;
    }

    @Override
    public void stopAll() {
        DebugFlags.info("ViaFly_DownloadHandlerService", "cancelAllNotification");
        DownloadHandlerService.getInstallManager(this.service).stopAll();
    }

    @Override
    public void removeTask(long id) {
        DebugFlags.info("ViaFly_DownloadHandlerService", "cancelNotification");
        DownloadHandlerService.getInstallManager(this.service).removeTask(id);
    }

    @Override
    public void addTasks(Collection values) {
        DebugFlags.info("ViaFly_DownloadHandlerService", "updateNotifications");
        DownloadHandlerService.getInstallManager(this.service).addTasks(values);
    }

    @Override
    public void startTask(DownloadTask info) {
        DebugFlags.info("ViaFly_DownloadHandlerService", "updateNotification | info getstatus = " + info.getStatus());
        DownloadHandlerService.getInstallManager(this.service).startTask(info);
    }

    @Override
    public void dispatchTask(DownloadTask info) {
        DebugFlags.info("ViaFly_DownloadHandlerService", "install");
        if(info != null && !info.isForeground()) {

            // Visible tasks of any type but 1 get a start-install message posted to the service
            // handler, which runs later on that handler's thread; all other tasks have their
            // notification removed at once.
            if(info.isVisibility() && info.getType() != 1) {
                DownloadHandlerService.getHandler(this.service).sendMessage(
                        DownloadHandlerService.getHandler(this.service).obtainMessage(1 ,
                                info.getType() , 0 , info));
            } else {
                removeTask(info.getId());
            }

            this.service.sendInstallStartBroadcast(info);

            // The install itself runs on the calling thread, after the start broadcast has gone
            // out.
            int installResult = DownloadHandlerService.callInstallApplication(this.service , info);

            DebugFlags.warning("ViaFly_DownloadHandlerService", "installResult : " + installResult + " , type : " + info.getType());

            // -2 means nothing further is to be done for this install
            if(installResult == -2) {
                return;
            }

            DownloadHandlerService.callDispatchInstallResult(this.service, info, installResult);
        }
    }

}
