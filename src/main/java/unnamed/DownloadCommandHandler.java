/*
 * Handler that runs download commands for a DownloadService on the looper it is given, reaching
 * the service through a weak reference rather than holding it strongly. enqueue posts a message
 * and counts it as pending, and dispatchMessage lowers that count after each message runs and then
 * lets the service check whether it can stop, so hasPending reports queued work. Each command
 * first waits briefly for the service's notifier binding and is dropped if none appears;
 * message.what then picks the service operation. After quitLooper, enqueue refuses every new
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import iflytek.testTech.androidpropertytool.business.download.DownloadService;

import java.lang.ref.WeakReference;

public class DownloadCommandHandler extends Handler {

    /**
     * Once the service has been collected, get returns null and both dispatchMessage and
     * handleMessage skip their service work.
     */
    WeakReference serviceRef;
    /**
     * Raised by enqueue for each accepted message and lowered after each dispatch; read and
     * written only under this object's lock, and reset to zero by clearMessages.
     */
    private int pendingCount;
    /**
     * Volatile so a quit set on one thread is seen by enqueue on another thread without taking a
     * lock.
     */
    private volatile boolean quit;

    public DownloadCommandHandler(DownloadService service, Looper looper) {
        super(looper);
        this.pendingCount = 0;
        this.quit = false;
        this.serviceRef = new WeakReference(service);
    }

    /**
     * true adds one and false subtracts one, under the same lock that getPendingCount uses, so a
     * read never sees a half-done update.
     */
    private void updatePendingCount(boolean status) {
        synchronized (this) {
            if (status) {
                this.pendingCount += 1;
            } else {
                this.pendingCount -= 1;
            }
            if(DebugFlags.isEnabled()) {
                DebugFlags.info(DownloadService.TAG, "add or remove : " + status + ", current count : " + this.pendingCount);
            }
        }
    }

    /**
     * Needed after the queue is emptied, because removed messages are never dispatched and so
     * would never be counted down.
     */
    private void resetPendingCount() {
        synchronized (this) {
            this.pendingCount = 0;
        }
    }

    /**
     * True while at least one enqueued message is still waiting; e.g. after two enqueues and one
     * dispatch the count is 1 and this returns true.
     */
    public boolean hasPending() {
        if (this.getPendingCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Once quitLooper has run this returns false without queuing; otherwise the count grows only
     * when sendMessage accepted the message, so a rejected send leaves it unchanged.
     */
    public final boolean enqueue(Message message) {
        if (this.quit) {
            return false;
        }
        boolean status = super.sendMessage(message);
        if (status) {
            this.updatePendingCount(true);
        }

        return status;
    }

    /**
     * Order matters: the queue is cleared first so the count drops to zero, then the looper quits,
     * then quit is set so later enqueue calls return false.
     */
    public void quitLooper() {
        this.clearMessages();
        Looper looper = this.getLooper();
        if (looper != null) {
            looper.quit();
        }
        this.quit = true;
    }

    public void clearMessages() {
        // A null token removes every callback and message of this handler, not only those posted
        // with a given token.
        super.removeCallbacksAndMessages(null);
        this.resetPendingCount();
    }

    public int getPendingCount() {
        synchronized (this) {
            return this.pendingCount;
        }
    }

    /**
     * The message's own handling runs first and the count is lowered after it, so the stop check
     * below sees a count that no longer includes the message just finished.
     */
    @Override
    public void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        this.updatePendingCount(false);
        DownloadService service = (DownloadService) this.serviceRef.get();
        if (service == null) {
            return;
        }
        DownloadService.checkStopService(service);
    }

    @Override
    public void handleMessage(Message message) {
        DownloadService service = (DownloadService) this.serviceRef.get();
        if (service != null) {
            // The service lock is held while the notifier is checked; wait releases that lock, so
            // the connection callback can set the notifier and notify, waking this thread before
            // the timeout.
            synchronized (DownloadService.getLock(service)) {
                // wait up to one second for the notifier binding to be connected
                if (DownloadService.getNotifier(service) == null) {
                    try {
                        DownloadService.getLock(service).wait(1000L);
                    } catch (InterruptedException ignored) {

                    }
                }

                // Whether the wait timed out or was interrupted, a still-missing notifier means
                // the command is dropped without running.
                if (DownloadService.getNotifier(service) == null) {
                    return;
                }
            }

            // Codes 1 to 4 carry task start, failure, progress and finish updates, codes 11 to 23
            // are commands on one task or on all tasks, and any other code is ignored.
            switch (message.what) {
                case 2:
                    DownloadUpdate update = (DownloadUpdate) message.obj;
                    // Code 2 carries a DownloadUpdate rather than a DownloadTask, giving the error
                    // code, path and task id directly.
                    DownloadService.failTask(service, update.code, update.path, update.downloadId);
                    break;
                case 4:
                    DownloadTask task = (DownloadTask) message.obj;
                    if (task != null) {
                        // arg1 is passed along with the current length; a null task skips the
                        // update.
                        DownloadService.updateProgress(service, task.getCurrentLength(), message.arg1, task.getId());
                    }
                    break;
                case 1:
                    DownloadTask tasks = (DownloadTask) message.obj;
                    if (tasks != null) {
                        DownloadService.updateTaskStart(service, tasks.getTotalLength(), tasks.getMimeType(), tasks.getFilePath(), tasks.getEtag(), tasks.getId());
                    }
                    break;
                case 3:
                    DownloadTask downloadInfo = (DownloadTask) message.obj;
                    if (downloadInfo != null) {
                        DownloadService.finishTask(service, downloadInfo.getFilePath(), downloadInfo.getId());
                    }
                    break;
                case 11:
                    DownloadService.addTask(service, (DownloadTask) message.obj);
                    break;
                case 12:
                    DownloadService.setAllVisibility(service, ((Boolean) message.obj).booleanValue());
                    break;
                case 13:
                    DownloadTask downloadInfo2 = (DownloadTask) message.obj;
                    long downloadId = downloadInfo2.getId();
                    // A negative id means the task is known only by URL, so the id is looked up in
                    // the database; e.g. id -1 with a stored URL becomes that row's id, and with
                    // no matching row it stays -1.
                    if (downloadId < 0L && downloadInfo2.getUrl() != null) {
                        DownloadTask info2 = DownloadService.getDatabase(service).getByUrl(downloadInfo2.getUrl());
                        if (info2 != null) {
                            downloadId = info2.getId();
                        }
                    }
                    DownloadService.setTaskVisibility(service, downloadId, downloadInfo2.isVisibility());
                    break;
                case 14:
                    DownloadTask downloadInfo3 = (DownloadTask) message.obj;
                    long downloadId2 = downloadInfo3.getId();
                    // Same URL fallback as code 13, applied before the task is deleted.
                    if (downloadId2 < 0L && downloadInfo3.getUrl() != null) {
                        DownloadTask info3 = DownloadService.getDatabase(service).getByUrl(downloadInfo3.getUrl());
                        if (info3 != null) {
                            downloadId2 = info3.getId();
                        }
                    }
                    DownloadService.deleteTask(service, downloadId2);
                    break;
                case 15:
                    // Codes 15 to 17 carry the task id as a Long in obj; a null obj would throw
                    // when unboxed.
                    long idClear = ((Long) message.obj).longValue();
                    DownloadService.clearTask(service, idClear);
                    break;
                case 16:
                    long idStart = ((Long) message.obj).longValue();
                    DownloadService.resumeTask(service, idStart);
                    break;
                case 17:
                    long idStop = ((Long) message.obj).longValue();
                    DownloadService.pauseTask(service, idStop);
                    break;
                case 18:
                    DownloadService.resetAllTasks(service);
                    break;
                case 19:
                    DownloadService.restoreTasks(service);
                    break;
                case 20:
                    DownloadService.removeAllTasks(service);
                    break;
                case 21:
                    DownloadTask downloadInfo4 = (DownloadTask) message.obj;
                    // Unlike codes 13 and 14, a null task is skipped here before the same URL
                    // fallback runs.
                    if (downloadInfo4 != null) {
                        long downloadId3 = downloadInfo4.getId();
                        if (downloadId3 < 0L && downloadInfo4.getUrl() != null) {
                            DownloadTask info4 = DownloadService.getDatabase(service).getByUrl(downloadInfo4.getUrl());
                            if (info4 != null) {
                                downloadId3 = info4.getId();
                            }
                        }
                        DownloadService.setTaskView(service, downloadId3, downloadInfo4.isView());
                    }
                    break;
                case 22:
                    DownloadService.stopUnfinishedTasks(service);
                    break;
                case 23:
                    DownloadService.clearNotifications(service);
            }

        }
    }

}
