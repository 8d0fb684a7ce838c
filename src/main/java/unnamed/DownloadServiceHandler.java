/*
 * Handler that forwards messages to the handler service: what 1 starts an install for the task in
 * obj, and what 2 completes one with arg2 as its result; other codes are ignored. Built without a
 * Looper, it runs on the looper of the creating thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import iflytek.testTech.androidpropertytool.business.download.DownloadHandlerService;

public class DownloadServiceHandler extends Handler {

    final DownloadHandlerService service;

    public DownloadServiceHandler(DownloadHandlerService handlerService) {
        this.service = handlerService;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                DownloadHandlerService.callStartInstall(this.service , (DownloadTask) message.obj);
                break;
            case 2:
                DownloadHandlerService.callCompleteInstall(this.service , (DownloadTask) message.obj ,
                        message.arg2);
                break;
        }
    }
}
