/*
 * Runs as an Android service that schedules downloads. Start intents are turned by dispatchIntent
 * into numbered messages on a DownloadCommandHandler backed by a dedicated HandlerThread.
 * Downloader callbacks likewise pack their values into messages instead of changing task state
 * directly. Tasks are kept in two id-keyed maps: startTask moves a task from pendingTasks into
 * runningTasks when canStartTask allows it, and every path that takes a task out of runningTasks
 * calls startWaitingTasks to refill the freed slot. State is persisted through DownloadTaskDao,
 * status is broadcast through DownloadBroadcaster, and the public static wrappers at the end
 * expose the private operations outside the class.
 */
package iflytek.testTech.androidpropertytool.business.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.DownloadBinder;
import unnamed.DownloadBroadcaster;
import unnamed.ActionNames;
import unnamed.DownloadTask;
import unnamed.DownloadTaskDao;
import unnamed.DownloadFactory;
import unnamed.DownloadHandler;
import unnamed.DownloadListener2;
import unnamed.DebugFlags;
import unnamed.DownloadController2;
import unnamed.DownloadCommandHandler;
import unnamed.DownloadTaskHolder;
import unnamed.DownloadUpdate;
import unnamed.DownloadServiceConnection;

/**
 * 负责调度下载任务;
 *
 */
public class DownloadService extends Service implements DownloadListener2 {
    /**
     * 这个类的TAG;
     */
    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * 下载数据库;
     */
    private DownloadTaskDao database;
    /**
     * 下载监听器;
     */
    private DownloadBroadcaster statusReporter;

    /**
     * Holds the result of bindService; it keeps bindHandlerService from binding twice and
     * unbindHandlerService from unbinding when nothing is bound.
     */
    private boolean hasBoundService;

    /**
     * 存储所有等待下载的列表;
     */
    private HashMap<Long, DownloadTask> pendingTasks;
    /**
     * 存储所有正在下载的列表;
     */
    private HashMap<Long, DownloadTaskHolder> runningTasks;

    /**
     * Singleton supplying the thread limit, the per-type limits, the URL check used by addTask and
     * the database instance.
     */
    private DownloadController2 environment;

    /**
     * 通知更新下载进度;
     */
    private DownloadBinder notifier;

    /**
     * Queue of pending work; checkStopService asks it whether any messages are still waiting
     * before stopping the service.
     */
    private DownloadCommandHandler handler;

    /**
     * Started in onCreate; its looper drives the command handler, and onDestroy quits it through
     * handler.quitLooper.
     */
    private HandlerThread handlerThread;

    /**
     * Read nowhere in this class; it is only handed out through getLock.
     */
    private Object lock = new Object();

    /**
     * Created once and reused, so unbindService receives the same connection object that
     * bindService was given.
     */
    private DownloadServiceConnection serviceConnection;

    /**
     * Binds to a service in this app's own package, addressed by an action string from
     * ActionNames. A false return or an exception leaves hasBoundService false, so a later call
     * tries again.
     */
    private void bindHandlerService() {
        if (hasBoundService){
            return;
        }
        try {
            if (serviceConnection == null) {
                serviceConnection = new DownloadServiceConnection(this);
            }
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(ActionNames.getServiceAction("iflytek.testTech.propertytool"));
            // Limiting resolution to this package means only this app's service can answer the
            // bind.
            serviceIntent.setPackage(getPackageName());
            hasBoundService = this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            DebugFlags.log(TAG, "mHasBindHandlerService:" + hasBoundService);
        } catch (Exception e) {
            e.printStackTrace();
            hasBoundService = false;
        }
    }

    /**
     * 下载任务失败时，将错误信息记录到数据库并从正在下载队列中移除，调用注册的失败处理器;
     */

    private void failTask(int errorCode, String downloadPath, long downloadId) {
        // Only tasks in runningTasks are handled; a failure reported for an id that was already
        // paused or deleted is ignored.
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder == null) {
            return;
        }

        DownloadTask info = holder.info;

        // A retry is used up only when the task had not reached status 2 (downloading). Example:
        // retryCount 3, failing while at status 1 leaves 2. Once the count reaches 0, resumeTask
        // sends the task to clearTask, which restarts it from scratch.
        if (info.getStatus() != 2) {
            info.setRetryCount(info.getRetryCount() - 1);
        }
        info.setStatus(5); // 出错
        info.setErrorCode(errorCode);

        // Range downloads keep their database row and partial file so they can resume later.
        // Non-range tasks cannot continue, so their row and file are both removed.
        if (info.isRange()) {
            database.updateTask(info);
        } else {
            database.removeById(downloadId);
            deleteLocalFile(info.getFilePath());
        }

        if (info.isVisibility()) {
            notifier.startTask(info);
        }

        statusReporter.broadcastError(info);

        // Removal comes after the broadcast so the freed slot is handed to waiting tasks only once
        // the error has been reported.
        runningTasks.remove(downloadId);
        startWaitingTasks();
    }
    /**
     * 暂停指定的下载任务;
     */
    private void pauseTask(long downloadId) {
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder == null) {
            return;
        }
        // The request is cancelled before the entry is dropped; otherwise the downloader would
        // keep running with no holder left to receive its callbacks.
        holder.request.cancel();
        runningTasks.remove(downloadId);

        DownloadTask info = holder.info;
        info.setStatus(4); // 停止

        if (info.isRange()) {
            database.updateTask(info);
        } else {
            database.removeById(downloadId);
            deleteLocalFile(info.getFilePath());
        }

        statusReporter.broadcastStopped(info);

        if (info.isVisibility()) {
            notifier.startTask(info);
        }
        startWaitingTasks();
    }


    /**
     * Updates only the in-memory task and the listeners. Nothing is written to the database here,
     * so stored progress changes only at the next updateTask call for this task.
     */
    private void updateProgress(long currentBytes, int percent, long downloadId) {
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder == null) {
            return;
        }

        DownloadTask info = holder.info;

        info.setStatus(2); // 下载中
        info.setCurrentLength(currentBytes);

        if (info.isVisibility()) {
            notifier.startTask(info);
        }
        statusReporter.broadcastRunning(info);
    }

    /**
     * Records the metadata the downloader reports when the transfer begins. The stored eTag is
     * what startTask later passes back to request.start when the task is resumed.
     */
    private void updateTaskStart(long totalBytes, String mimeType, String filePath, String eTag,
                                 long downloadId) {
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder == null) {
            return;
        }

        DownloadTask info = holder.info;
        info.setStatus(2); // 下载中
        info.setTotalLength(totalBytes);
        info.setMimeType(mimeType);
        info.setFilePath(filePath);
        info.setEtag(eTag);

        database.updateTask(info);

        if (info.isVisibility()) {
            notifier.startTask(info);
        }
        statusReporter.broadcastStarted(info);
    }

    /**
     * Looks for the task in runningTasks first, then in pendingTasks. Showing acts only when an
     * in-memory task actually changes. Hiding always removes the notification and updates the
     * stored row, even for tasks held only in the database.
     */
    private void setTaskVisibility(long downloadId, boolean visibility) {
        if (database == null) {
            return;
        }
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        DownloadTask info = null;
        if (holder != null) {
            info = holder.info;
        } else {
            info = pendingTasks.get(downloadId);
        }

        boolean changed = info != null && info.isVisibility() != visibility;
        if (changed) {
            info.setVisibility(visibility);
        }

        if (visibility) {
            if (changed) {
                notifier.startTask(info);
                database.updateTask(info);
            }
        } else {
            notifier.removeTask(downloadId);
            // The fresh database copy is the one written, so this branch also covers ids that are
            // in neither map.
            DownloadTask temp = database.getById(downloadId);
            if (temp != null) {
                temp.setVisibility(visibility);
                database.updateTask(temp);
            }
        }

    }
    

    /**
     * 分析Intent中的下载信息并构建下载任务;
     */
    @SuppressWarnings("deprecation")
    private void dispatchIntent(Intent intent) {
        // Reads the action code and id (default -1) from the intent and enqueues a matching
        // message. Nothing runs here, and unknown action codes are dropped by the default branch.
        if (intent == null) {
            return;
        }

        int action = intent.getIntExtra("com.iflytek.download.action", 0);
        long downloadId = intent.getLongExtra("id", -1);
        if (DebugFlags.isDebuggable()) {
            DebugFlags.log(TAG, "parseDownloadInfoFromIntent| action = " + action);
        }

        switch (action) {
            case 1: {
                // Defaults when an extra is missing: visibility true, type 0, range true, cover
                // false, delete_db true, foreground false, retry_cnt 3.
                DownloadTask info = new DownloadTask();
                String downloadUrl = intent.getStringExtra("url");
                String filePath = intent.getStringExtra("file_path");
                boolean visibility = intent.getBooleanExtra("visibility", true);
                int downloadServiceType = intent.getIntExtra("type", 0);
                boolean range = intent.getBooleanExtra("range", true);
                String title = intent.getStringExtra("title");
                boolean cover = intent.getBooleanExtra("cover", false);
                boolean deleteDb = intent.getBooleanExtra("delete_db", true);
                boolean foreground = intent.getBooleanExtra("foreground", false);
                int retryCount = intent.getIntExtra("retry_cnt", 3);
                String additionalInfo = intent.getStringExtra("additional_info");

                info.setUrl(downloadUrl);
                info.setVisibility(visibility);
                info.setSpecifiedPath(filePath);
                info.setType(downloadServiceType);
                info.setRange(range);
                info.setTitle(title);
                info.setCover(cover);
                info.setDeleteDb(deleteDb);
                info.setForeground(foreground);
                info.setRetryCount(retryCount);
                info.setAdditionalInfo(additionalInfo);

                // The new task carries no id yet; addTask assigns the id returned by
                // database.addTask.
                handler.enqueue(handler.obtainMessage(11, info));
                break;
            }

            case 2: {
                handler.enqueue(handler.obtainMessage(16, downloadId));
                break;
            }

            case 3: {
                handler.enqueue(handler.obtainMessage(19));
                break;
            }

            case 4: {
                handler.enqueue(handler.obtainMessage(15, downloadId));
                break;
            }

            case 5: {
                handler.enqueue(handler.obtainMessage(17, downloadId));
                break;
            }

            // Only the id and URL are carried, so any other fields must come from elsewhere before
            // this task can be used.
            case 6: {
                DownloadTask info = new DownloadTask();
                String downloadUrl = intent.getStringExtra("url");
                info.setId(downloadId);
                info.setUrl(downloadUrl);
                handler.enqueue(handler.obtainMessage(14, info));
                break;
            }

            case 7: {
                DownloadTask info = new DownloadTask();
                String downloadUrl = intent.getStringExtra("url");
                info.setVisibility(intent.getBooleanExtra("visibility", true));
                info.setId(downloadId);
                info.setUrl(downloadUrl);
                handler.enqueue(handler.obtainMessage(13, info));
                break;
            }

            case 8: {
                handler.enqueue(handler.obtainMessage(18));
                break;
            }

            case 9: {
                // The flag is boxed into the message object because this message carries no task
                // or id.
                handler.enqueue(handler.obtainMessage(12, Boolean.valueOf((intent.getBooleanExtra("visibility", true)))));
                break;
            }

            case 12: {
                DownloadTask info = new DownloadTask();
                String downloadUrl = intent.getStringExtra("url");
                info.setView(intent.getBooleanExtra("view", false));
                info.setId(downloadId);
                info.setUrl(downloadUrl);
                handler.enqueue(handler.obtainMessage(21, info));
                break;
            }
            case 1001: {
                handler.enqueue(handler.obtainMessage(22, downloadId));
                break;
            }
            case 1002: {
                handler.enqueue(handler.obtainMessage(23, downloadId));
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * A null or empty path is skipped, and the result of delete is ignored, so a missing file is
     * not an error.
     */
    private void deleteLocalFile(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(filename);
            file.delete();
        }
    }

    /**
     * The completed task is written first and, if deleteDb is set, removed right after; a stored
     * row survives only when deleteDb is false. dispatchTask runs last, after the slot has been
     * refilled.
     */
    private void finishTask(String filePath, long downloadId) {
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder == null) {
            return;
        }

        DownloadTask info = holder.info;
        info.setFilePath(filePath);
        info.setStatus(3); // 完成

        database.updateTask(info);

        if (info.isVisibility()) {
            notifier.startTask(info);
        }
        statusReporter.broadcastFinished(info);

        if (info.isDeleteDb()) {
            database.removeById(downloadId);
        }

        runningTasks.remove(downloadId);
        startWaitingTasks();

        notifier.dispatchTask(info);
    }

    /**
     * Runs three checks in order: empty URL, a nonzero code from environment.checkError, and a
     * negative id from the database insert. The first failing check broadcasts an error with
     * status 5 and stops before startTask.
     */
    private void addTask(DownloadTask info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            info.setStatus(5); // 出错
            info.setErrorCode(801701);
            statusReporter.broadcastError(info);
            return;
        }
        int errorCode = environment.checkError(info.getUrl());
        if (errorCode != 0) {
            info.setStatus(5);
            info.setErrorCode(errorCode);
            statusReporter.broadcastError(info);
            return;
        }

        // A negative id is the insert-failure signal; only a non-negative id is assigned to the
        // task.
        long id = database.addTask(info);
        if (id < 0) {
            info.setStatus(5);
            info.setErrorCode(905);
            statusReporter.broadcastError(info);
            return;
        }

        info.setId(id);
        startTask(info);
    }
    

    /**
     * 将所有的任务都设置为可见/不可见的;
     */
    private void setAllVisibility(boolean visibility) {
        if (database == null) {
            return;
        }

        // Showing posts every in-memory task in a single addTasks call, while hiding clears all
        // notifications instead of removing them one by one.
        ArrayList<DownloadTask> visibleTasks = new ArrayList<DownloadTask>();
        for (DownloadTask info : pendingTasks.values()) {
            info.setVisibility(visibility);
            visibleTasks.add(info);
            database.updateTask(info);
        }

        for (DownloadTaskHolder holder : runningTasks.values()) {
            DownloadTask info = holder.info;
            info.setVisibility(visibility);
            visibleTasks.add(info);
            database.updateTask(info);
        }

        if (visibility) {
            notifier.addTasks(visibleTasks);
        } else {
            notifier.stopAll();
        }
    }

    /**
     * 解除和Handler服务的绑定;
     */
    private void unbindHandlerService() {	
    	// The flag is cleared before unbindService, so even if that call throws, no second unbind
    	// is attempted.
    	try{
            if(hasBoundService){
    			hasBoundService = false;
                unbindService(serviceConnection);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    

    /**
     * 重置任务的下载信息并重新开始下载;
     */
    private void clearTask(long downloadId) {
        // Drops the task from memory, reloads it from the database, zeroes its progress, clears
        // its eTag, resets retries to 3, deletes the partial file and restarts it. If no stored
        // row exists, the task is simply dropped.
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder != null) {
            holder.request.cancel();
            runningTasks.remove(downloadId);
        } else {
            pendingTasks.remove(downloadId);
        }
        DownloadTask info = database.getById(downloadId);
        if (info == null) {
            return;
        }
        info.setErrorCode(0);
        info.setEtag(null);
        info.setCurrentLength(0);
        info.setTotalLength(0);
        info.setRetryCount(3);

        deleteLocalFile(info.getFilePath());
        startTask(info);
    }

    /**
     * Only the stored row changes; any in-memory copy in the two maps keeps its old view flag.
     */
    private void setTaskView(long downloadId, boolean view) {
        if (database == null) {
            return;
        }
        DownloadTask info = database.getById(downloadId);
        if (info != null) {
            info.setView(view);
            database.updateTask(info);
        }
    }

    /**
     * 发起下载线程执行下载操作;
     */
    private void startTask(DownloadTask info) {
        // A task whose id is already running is rejected with an error rather than started twice.
        DownloadTaskHolder holder = runningTasks.get(info.getId());
        if (holder != null) {
            info.setStatus(5); // 出错
            info.setErrorCode(801704);
            statusReporter.broadcastError(info);
            return;
        }

        // Pending membership is read before any change, so it decides both whether to remove the
        // task from pendingTasks and whether to queue it again.
        boolean pending = pendingTasks.get(info.getId()) != null;
        boolean canStart = canStartTask(info);

        if (canStart) {
            // The listener is attached before start so that callbacks from the new request reach
            // this service.
            DownloadHandler request = DownloadFactory.createHandler(info.getId(),
                info.getType(), this);
            request.setListener(this);
            request.start(info.getUrl(), info.getFilePath(), info.getSpecifiedPath(),
                    info.isCover(), info.getEtag());

            holder = new DownloadTaskHolder();
            holder.info = info;
            holder.request = request;

            info.setStatus(1); // 已开始

            runningTasks.put(info.getId(), holder);

            database.updateTask(info);

            // A task that cannot start and is already pending falls through both branches, so
            // repeated attempts from startWaitingTasks cause no duplicate writes or broadcasts.
            if (pending) {
                pendingTasks.remove(info.getId());
            }

            statusReporter.broadcastPending(info);

            if (info.isVisibility()) {
                notifier.startTask(info);
            }
        } else if (!pending) {
            // Status 0 marks the task as waiting; it now stays in pendingTasks until a slot frees
            // up.
            info.setStatus(0); // 等待中
            pendingTasks.put(info.getId(), info);

            database.updateTask(info);

            statusReporter.broadcastWaiting(info);

            if (info.isVisibility()) {
                notifier.startTask(info);
            }
        }
    }

    private void clearNotifications() {
        notifier.stopAll();
    }

    /**
     * 取消下载任务并删除本地文件和数据库;
     * step1: 将该下载任务从正在下载列表中取出,查询数据库
     * step2: 删除下载数据库
     * step3: 判断任务不是完成状态，则删除本地文件
     * step4: 广播删除状态
     * step5: 移除状态栏对应的Notification
     * step6: 开始下载等待中的任务
     */
    private void deleteTask(long downloadId) {
        // Stops the task wherever it is held in memory, then removes its stored row. The local
        // file is kept only if the stored status is 3 (finished). With no stored row, nothing is
        // broadcast and no waiting task is started.
        if (runningTasks.get(downloadId) != null) {
        	 DownloadTaskHolder holder = runningTasks.get(downloadId);
        	 holder.request.cancel();
        	 runningTasks.remove(downloadId);
        } else if (pendingTasks.get(downloadId) != null) {
        	this.pendingTasks.remove(downloadId);
        }
        
        DownloadTask info = database.getById(downloadId);
        if (info == null) {
            return;
        }
        
        database.removeById(downloadId);

        if (3 != info.getStatus()) {
            deleteLocalFile(info.getFilePath());
        }

        statusReporter.broadcastRemoved(info);

        notifier.removeTask(downloadId);

        // Needed because cancelling a running task frees a slot.
        startWaitingTasks();
    }

    /**
     * 重启所有下载任务，并从数据库中重新读取所有任务;
     */
    private void resetAllTasks() {
        // Cancels everything, then replays every stored task through startTask, finished ones
        // included. Each has its file deleted and its progress and eTag reset, but its retry count
        // is kept. startTask fills the slots up to the limits and queues the rest.
        for (DownloadTaskHolder holder : runningTasks.values()) {
            holder.request.cancel();
        }
        runningTasks.clear();
        pendingTasks.clear();

        List<DownloadTask> downloadList = database.getAllTasks();
        if (downloadList != null) {
            for (DownloadTask info : downloadList) {
                info.setErrorCode(0);
                info.setEtag(null);
                info.setCurrentLength(0);
                info.setTotalLength(0);

                deleteLocalFile(info.getFilePath());

                startTask(info);
            }
        }
    }

    private void removeAllTasks() {
        for (DownloadTaskHolder holder : runningTasks.values()) {
            holder.request.cancel();
        }
        runningTasks.clear();
        pendingTasks.clear();

        // The list is read before clearTasks so the file paths are still known when the files are
        // deleted.
        List<DownloadTask> downloadList = database.getAllTasks();
        database.clearTasks();
        for (DownloadTask info : downloadList) {
            deleteLocalFile(info.getFilePath());
        }

        statusReporter.broadcastAllRemoved();
        notifier.stopAll();
    }

    /**
     * 判断所有的非已完成状态的任务如果是范围下载则在可见状态状态下重新开始，
     * 如果是非范围下载则删除任务和本地文件;
     */
    private void restoreTasks() {
        // Tasks with status 3 are left alone. A range task is restarted only if visible; an
        // invisible range task stays in the database untouched. A non-range task loses its row and
        // partial file.
        List<DownloadTask> downloadList = database.getAllTasks();
        if (downloadList != null && !downloadList.isEmpty()) {
            for (DownloadTask info : downloadList) {
                // if a task has finished, nothing to do just ignore it.
                if (info.getStatus() != 3) {
                    if (info.isRange() && info.isVisibility()) {
                        startTask(info);
                    } else if (!info.isRange()) {
                        database.removeById(info.getId());
                        deleteLocalFile(info.getFilePath());
                    }
                }
            }
        }
    }

    /**
     * 停止所有正在下载的任务;
     */
    private void stopAllRunningTasks() {
        // Only running tasks are persisted as status 4. Pending tasks are dropped from memory
        // without a database write, so their rows keep status 0.
        if (runningTasks.size() <= 0) {
            return;
        }
        for (DownloadTaskHolder holder : runningTasks.values()) {
            holder.request.cancel();

            DownloadTask info = holder.info;
            info.setStatus(4); // 停止
            if (info.isRange()) {
                database.updateTask(info);
            } else {
                database.removeById(info.getId());
                deleteLocalFile(info.getFilePath());
            }
        }

        runningTasks.clear();
        pendingTasks.clear();

        statusReporter.broadcastAllStopped();
    }

    /**
     * 将数据库中所有未完成且未出错的任务设置为停止状态;
     */
    private void stopUnfinishedTasks() {
        // Any stored status other than 5 (error) and 3 (finished), meaning 0, 1, 2 or 4, is
        // rewritten to 4 (stopped).
        List<DownloadTask> downloadList = database.getAllTasks();
        if (downloadList != null && downloadList.size() > 0) {
            for (DownloadTask info : downloadList) {
                if (info != null) {
                    int status = info.getStatus();
                    if (status != 5
                            && status != 3) {
                        DebugFlags.log(TAG, "app create | update running download task to stop");
                        info.setStatus(4); // 停止
                        database.updateTask(info);
                    }
                }
            }
        }
    }

    /**
     * 继续下载指定的任务，如果已经有相同ID号的任务，则广播错误;
     */
    private void resumeTask(long downloadId) 
    {
        // Running, pending and unknown ids each get their own error code. A stored task with
        // retries left is started as it is; one with no retries left goes through clearTask, which
        // resets retries to 3 and downloads from the start.
        DownloadTaskHolder holder = runningTasks.get(downloadId);
        if (holder != null) {
            statusReporter.broadcastErrorById(901, downloadId);
            return;
        }

        if (pendingTasks.get(downloadId) != null) {
            statusReporter.broadcastErrorById(906, downloadId);
            return;
        }
        DownloadTask info = database.getById(downloadId);
        if (info == null) {
            statusReporter.broadcastErrorById(903, downloadId);
            return;
        }
        if (info.getRetryCount() > 0) {
            startTask(info);
        } else {
            clearTask(downloadId);
        }
    }

    /**
     * 一个初步的解决方案：
     * step1: 闲置线程大于0则满足开始条件
     * step2: 判断该下载请求的类型在所有的下载请求中占非占多数
     *       step2-1: 是占多数，如果该类型的最大线程大于此类型中开启的线程数;
     *       step2-2: 是占多数，如果该类型的最大线程小于此类型中开启的线程数;
     */

    private boolean canStartTask(DownloadTask info) {
        // Worked example: threadCount 3, maxCount 2 for this type. With 1 running, 2 > 1 returns
        // true at once, since the same-type count cannot exceed the total. With 2 running, one of
        // them this type, the loop counts 1 and 2 > 1 returns true. With 3 running, the first
        // check fails and the result is false.
        int threadCount = environment.getThreadCount();
        int type = info.getType();
        int maxCount = environment.getMaxCount(type);

        int runningCount = this.runningTasks.size();
        // 1. download scheduler rules 1: we have at least one idle thread to run our task
        // firstly.
        if (runningCount < threadCount) {
            // 2. download scheduler rules 2: if the count of running downloads with the
            // same type is less than the total count of the max configuration, then we can
            // have a try.
            if (maxCount > runningCount) {
                return true;
            }
            // 2.1 the download scheduler has take tried its best and failed, we just try our
            // best too.
            int typeNumber = 0;
            for (DownloadTaskHolder holder : runningTasks.values()) {
                typeNumber = (holder.info.getType() == type) ? typeNumber + 1 : typeNumber;
            }
            if (maxCount > typeNumber) {
                return true;
            }
        }
        return false;
    }
    
    

    /**
     * Pending tasks are visited in HashMap order, not arrival order. The loop stops at the first
     * task that cannot start, so a later task of a type with spare capacity waits for the next
     * pass.
     */
    private void startWaitingTasks() {
        // startTask removes started tasks from pendingTasks, so iterate over a copy
        Collection<DownloadTask> collection = new ArrayList<DownloadTask>(pendingTasks.values());
        for (DownloadTask info : collection) {
            if (canStartTask(info)) {
                startTask(info);
            } else {
                break;
            }
        }
    }

    /**
     * Stops only when no messages are queued and both maps are empty. The service is stopped and
     * unbound, and the shared database is closed.
     */
    private void checkStopService() {
        DebugFlags.log(TAG, "checkServiceCanStop");
        if (!handler.hasPending() && runningTasks.isEmpty() &&
                pendingTasks.isEmpty()) {
            stopSelf();
            unbindHandlerService();
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Like the other callbacks, this copies the reported values into a message for the command
     * handler rather than changing the task maps here.
     */
    @Override
    public void onDownloadError(int errorCode, String downloadPath, DownloadHandler handler) {
        if (DebugFlags.isDebuggable()) {
            DebugFlags.log(TAG, "onError errorCode : " + errorCode);
        }
        // The parameter named handler is the downloader; this.handler is the command queue. Both
        // must exist, or the event is dropped.
        if (this.handler == null || handler == null) {
            return;
        }
        DownloadUpdate update = new DownloadUpdate();
        update.downloadId = handler.getDownloadId();
        update.state = handler.getState();
        update.code = errorCode;
        update.path = downloadPath;

        this.handler.enqueue(this.handler.obtainMessage(2, update));
    }

    @Override
    public void onDownloadProgress(long currentBytes, int percent, DownloadHandler handler) {
        if (DebugFlags.isDebuggable()) {
            DebugFlags.log(TAG, "onProgress percent : " + percent + " currentBytes : " + currentBytes);
        }
        if (this.handler == null || handler == null) {
            return;
        }
        DownloadTask info = new DownloadTask();
        info.setId(handler.getDownloadId());
        info.setCurrentLength(currentBytes);
        // Percent and downloader state ride in the message's two int arguments, and the task
        // object carries the id and byte count.
        this.handler
            .enqueue(this.handler.obtainMessage(4, percent,
                handler.getState(), info));
    }

    @Override
    public void onDownloadStart(long totalBytes, String mimeType, String filePath, String eTag,
        DownloadHandler handler) {
        if (DebugFlags.isDebuggable()) {
            DebugFlags.log(TAG, "onStart length : " + totalBytes + " mimeType : " + mimeType
                + " newPath : " + filePath + " eTag : " + eTag);
        }

        if (this.handler == null || handler == null) {
            return;
        }

        DownloadTask info = new DownloadTask();
        info.setId(handler.getDownloadId());
        info.setTotalLength(totalBytes);
        info.setMimeType(mimeType);
        info.setFilePath(filePath);
        info.setEtag(eTag);

        this.handler.enqueue(this.handler.obtainMessage(1, info));
    }

    @Override
    public void onDownloadFinish(String filePath, DownloadHandler handler) {
        if (DebugFlags.isDebuggable()) {
            DebugFlags.log(TAG, "onFinish filename : " + filePath);
        }
        if (this.handler == null || handler == null) {
            return;
        }

        DownloadTask info = new DownloadTask();
        info.setId(handler.getDownloadId());
        info.setFilePath(filePath);
        this.handler.enqueue(this.handler.obtainMessage(3, info));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through start intents.
        throw new UnsupportedOperationException("Cannot bind to Download Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bindHandlerService();

        // The second argument is the thread priority given to HandlerThread.
        handlerThread = new HandlerThread("Download Handler Thread",
            11);
        handlerThread.start();

        // The handler is built on the new thread's looper, so its messages are processed off the
        // main thread.
        handler = new DownloadCommandHandler(this, handlerThread.getLooper());

        environment = DownloadController2.getInstance();

        environment.getConfig();
        database = environment.getDatabase();
        statusReporter = new DownloadBroadcaster(this);
        // The maps are created only after the handler exists, so anything that uses them must wait
        // until onCreate has returned.
        pendingTasks = new HashMap<Long, DownloadTask>();
        runningTasks = new HashMap<Long, DownloadTaskHolder>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugFlags.log(TAG, "onDestroy");
        // Running tasks are cancelled and persisted before the looper stops, so no further
        // callbacks are handled after shutdown.
        stopAllRunningTasks();
        unbindHandlerService();
        handler.quitLooper();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start intent is handed to dispatchIntent, and each one results in at most one
        // enqueued message.
        dispatchIntent(intent);
    }

    /**
     * Static wrappers give outside code access to private state and operations of a given service
     * instance.
     */
    public static Object getLock(DownloadService s) { return s.lock; }
    public static DownloadBinder getNotifier(DownloadService s) { return s.notifier; }
    /**
     * The notifier is assigned only here; the methods that use it expect this to have been called
     * first.
     */
    public static void setNotifier(DownloadService s, DownloadBinder notifier) { s.notifier = notifier; }
    public static DownloadTaskDao getDatabase(DownloadService s) { return s.database; }
    public static void checkStopService(DownloadService s) { s.checkStopService(); }
    public static void failTask(DownloadService s, int errorCode, String path, long id) { s.failTask(errorCode, path, id); }
    public static void updateProgress(DownloadService s, long currentBytes, int percent, long id) { s.updateProgress(currentBytes, percent, id); }
    public static void updateTaskStart(DownloadService s, long totalBytes, String mimeType, String filePath, String eTag, long id) { s.updateTaskStart(totalBytes, mimeType, filePath, eTag, id); }
    public static void finishTask(DownloadService s, String filePath, long id) { s.finishTask(filePath, id); }
    public static void addTask(DownloadService s, DownloadTask info) { s.addTask(info); }
    public static void setAllVisibility(DownloadService s, boolean visibility) { s.setAllVisibility(visibility); }
    public static void setTaskVisibility(DownloadService s, long id, boolean visibility) { s.setTaskVisibility(id, visibility); }
    public static void deleteTask(DownloadService s, long id) { s.deleteTask(id); }
    public static void clearTask(DownloadService s, long id) { s.clearTask(id); }
    public static void resumeTask(DownloadService s, long id) { s.resumeTask(id); }
    public static void pauseTask(DownloadService s, long id) { s.pauseTask(id); }
    public static void resetAllTasks(DownloadService s) { s.resetAllTasks(); }
    public static void restoreTasks(DownloadService s) { s.restoreTasks(); }
    public static void removeAllTasks(DownloadService s) { s.removeAllTasks(); }
    public static void setTaskView(DownloadService s, long id, boolean view) { s.setTaskView(id, view); }
    public static void stopUnfinishedTasks(DownloadService s) { s.stopUnfinishedTasks(); }
    public static void clearNotifications(DownloadService s) { s.clearNotifications(); }
}
