/*
 * Turns download task states into status-bar notifications: tasks arrive through addTasks and
 * startTask, are sorted by status and visibility into the active and finished maps, and each
 * change redraws the notifications from those maps. Visible tasks with status 0, 1 or 2 feed the
 * progress notification, built from the single task or, with several, from the one with the
 * highest id. Visible errored tasks not yet viewed feed the failure summary that opens
 * DownloadInfoActivity. removeTask with a task id drops that task and redraws, while a fixed
 * notification id only cancels that notification.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one shared download notification, id 1003, for active tasks plus one summary, id 1002, for
 * finished or errored tasks, and holds each group in a map keyed by task id.
 */
public class DownloadNotificationManager implements DownloadService2 {

    private static final String TAG = DownloadNotificationManager.class.getSimpleName();

    private Context context;
    private ThemeProvider notificationHelper;
    /**
     * Items drawn by the last showMultiNotification call, keyed by notification id; it is cleared
     * and refilled with one entry under 1003 on each call.
     */
    private HashMap notificationItems;
    /**
     * Active visible tasks keyed by boxed task id; entries leave when a task stops, errors or is
     * removed.
     */
    private HashMap activeInfos;
    /**
     * Visible errored tasks not yet viewed, keyed by task id; loadFinishedInfos rebuilds it from
     * the controller's full list and stopAll empties it.
     */
    private HashMap finishedInfos;

    public DownloadNotificationManager(Context context) {
        this.context = context;
        this.notificationHelper = ThemeProvider.getInstance(context);
        this.notificationItems = new HashMap();
        this.activeInfos = new HashMap();
        this.finishedInfos = new HashMap();
    }

    /**
     * Returns null for a hidden task and for a visible task that is neither active nor stopped
     * with status 4, so callers must handle null. Active tasks get the system download icon and a
     * running item with progress; stopped ones get the stopped icon and no summary text. The
     * description, or the task title when it is null, becomes the first title.
     */
    private NotificationItem buildNotificationItem(String description, DownloadTask info) {
        if (info.isVisibility()) {
            int status = info.getStatus();
            String actualDescription = description == null ? info.getTitle() : description;

            Intent intent;
            String summary;
            int icon;
            boolean running;
            if (isActiveAndVisible(info)) {
                icon = android.R.drawable.stat_sys_download;
                // Status 2 shows the running text, 1 the started text, and 0, the only other
                // active status, the waiting text.
                if (status == 2) {
                    summary = this.context.getString(R.string.download_running);
                } else if (status == 1) {
                    summary = this.context.getString(R.string.download_started);
                } else {
                    summary = this.context.getString(R.string.download_waiting);
                }

                intent = new Intent();

                running = true;
            } else {
                if (status != 4) {
                    return null;
                }
                summary = null;
                icon = R.drawable.download_stopped;
                intent = new Intent();
                running = false;
            }

            NotificationItem item = new NotificationItem();
            // Every item from this method uses id 1003, so a single-task item replaces the shared
            // notification instead of adding one per task.
            item.id = 1003L;
            item.icon = icon;
            item.description = summary;
            item.contentIntent = intent;
            item.deleteIntent = null;
            item.running = running;
            // Byte counts are added only when the total is above zero; see
            // NotificationItem.addEntry.
            item.addEntry(actualDescription, info.getCurrentLength(), info.getTotalLength());
            return item;
        }
        return null;
    }

    /**
     * display multi-active download info task as notification
     */
    private void showMultiNotification(List activeTask) {
        if (!activeTask.isEmpty()) {
            this.notificationItems.clear();
            NotificationItem item = null;
            // Several tasks collapse into one item for the newest task, with a task count in its
            // title; a single task is shown under its own title.
            if (activeTask.size() > 1) {
                item = this.buildMultiActiveItem(activeTask);
            } else {
                DownloadTask info = (DownloadTask) activeTask.iterator().next();

                DebugFlags.info(TAG, "DownloadInfo type : " + info.getType() + " , visibility : " + info.isVisibility()
                        + " , status : " + info.getStatus());

                item = this.buildNotificationItem(null, info);
            }

            // The item may be null for an unsupported status; the map then holds null and
            // showNotification skips it.
            this.notificationItems.put(1003L, item);

            Iterator iterator = this.notificationItems.values().iterator();

            while (iterator.hasNext()) {
                NotificationItem item2 = (NotificationItem) iterator.next();
                DebugFlags.debug(TAG, "update download item id : " + item2.id);
                this.showNotification(item2);
            }
        }
    }

    private void showNotification(NotificationItem item) {
        if (item == null) {
            return;
        }
        // The first title always shows, the second is appended after a comma when there are two,
        // and "..." is added for three or more; e.g. titles A and B with count 3 give "A, B...".
        StringBuilder description = new StringBuilder(item.titles[0]);
        if (item.count > 1) {
            description.append(", ");
            description.append(item.titles[1]);
            if (item.count > 2) {
                description.append("...");
            }
        }
        // A running item whose total size is unknown shows the waiting text in place of its status
        // text.
        if (item.running && item.totalBytes <= 0L) {
            item.description = this.context.getString(R.string.download_waiting);
        }
        String titleString = description.toString();
        DebugFlags.info(TAG, "NotificationItem title : " + titleString + " , description : " + item.description
                + " , id : " + item.id + ", running : " + item.running);
        Notification notification;
        // Running items get a progress bar from the summed byte counts; others get a plain
        // notification.
        if (item.running) {
            notification = NotificationDelegate.buildProgressNotification(this.context, item.icon, item.contentIntent,
                    item.deleteIntent, titleString, item.description, item.downloadedBytes, item.totalBytes);
        } else {
            notification = NotificationDelegate.buildNotification(this.context, item.icon, item.contentIntent,
                    item.deleteIntent, titleString, item.description);
        }
        // Posted under the class-name tag, the same tag removeTask uses when it cancels a fixed
        // id.
        this.notificationHelper.notify(TAG, item.id, notification);
    }

    /**
     * Collects the id of every listed task and counts those with status 5; a null or empty list
     * gives null, which showNotification ignores.
     */
    private NotificationItem buildMultiFinishedItem(List finishedList) {
        if ((finishedList == null) || finishedList.size() < 1) {
            DebugFlags.info(TAG, "createMutiActiveNotification | download info is null or size less 1");
            return null;
        }
        long[] idList = new long[finishedList.size()];
        int errorCount = 0;
        for (int i = 0; i < finishedList.size(); i++) {
            idList[i] = ((DownloadTask) finishedList.get(i)).getId();
            if (((DownloadTask) finishedList.get(i)).getStatus() == 5) {
                errorCount++;
            }
        }
        String titleString = this.context.getString(R.string.download_failed);
        String summary = this.context.getString(R.string.download_failed_retry);

        Intent intent = new Intent(this.context, DownloadInfoActivity.class);
        // The error action is set only when at least one task has status 5; the ids of every
        // listed task are attached in both cases.
        if (errorCount > 0) {
            intent.setAction("iflytek.testTech.propertytool.ACTION_SOWNLOAD_ERROR");
        }
        // NEW_TASK lets the activity start from a non-activity context; SINGLE_TOP with CLEAR_TOP
        // reuses an existing instance brought to the top of the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("iflytek.testTech.propertytool.EXTRA_CLICK_FINISH_ERROR_ID", idList);

        NotificationItem item = new NotificationItem();
        item.id = 1002L;
        item.icon = R.drawable.download_stopped;
        item.description = summary;
        item.contentIntent = intent;
        item.deleteIntent = null;
        item.running = false;
        // Zero byte counts leave the totals at zero, and the item is not running, so no progress
        // bar is drawn.
        item.addEntry(titleString, 0L, 0L);

        return item;
    }

    /**
     * With an empty map nothing is redrawn, leaving cancellation to updateFinishedNotification or
     * removeTask; entries that are no longer active and visible are filtered out, and if none
     * remain showMultiNotification does nothing.
     */
    private void updateActiveNotification() {
        if (this.activeInfos.isEmpty()) {
            return;
        }
        ArrayList activeList = new ArrayList();

        Iterator iterator = this.activeInfos.values().iterator();

        while (iterator.hasNext()) {
            DownloadTask info = (DownloadTask) iterator.next();
            if (this.isActiveAndVisible(info)) {
                activeList.add(info);
            }
        }
        DebugFlags.info(TAG, "active download size : " + activeList.size());
        this.showMultiNotification(activeList);
    }

    private void showFinishedNotification(List finishedList) {
        if (finishedList.isEmpty()) {
            return;
        }
        this.showNotification(this.buildMultiFinishedItem(finishedList));

    }

    private void updateFinishedNotification() {
        ArrayList finishedList;
        // With no active tasks the shared notification is cancelled, and with no finished tasks
        // the summary.
        if (this.activeInfos.size() == 0) {
            DebugFlags.info(TAG, "active download task is 0, remove active notification");
            this.removeTask(1003L);
        }
        if (this.finishedInfos.isEmpty()) {
            this.removeTask(1002L);
            return;
        }

        // Only entries still visible, errored and unviewed are listed; an empty filtered list
        // leaves the summary as it was.
        finishedList = new ArrayList();
        Iterator iterator = this.finishedInfos.values().iterator();
        while (iterator.hasNext()) {
            DownloadTask info = (DownloadTask) iterator.next();
            if (isFinishOrErrorAndVisible(info)) {
                finishedList.add(info);
            }
        }
        DebugFlags.info(TAG, "finish or error download size : " + finishedList.size());
        this.showFinishedNotification(finishedList);
    }

    /**
     * The item is built from the newest task and its title gets a fixed prefix, plus the total
     * task count when there are several; buildNotificationItem then uses this text instead of the
     * task title.
     */
    private NotificationItem buildMultiActiveItem(List activeList) {
        if ((activeList == null) || activeList.size() < 1) {
            DebugFlags.info(TAG, "createMutiActiveNotification | download info is null or size less 1");
            return null;
        }
        DownloadTask info = this.findLatestInfo(activeList);
        if (info == null) {
            return null;
        }
        String titleString = activeList.size() == 1 ? "正在下载" + info.getTitle() : "正在下载" + info.getTitle()
                + " , " + "共" + activeList.size() + "项";
        return this.buildNotificationItem(titleString, info);
    }

    /**
     * find the latest download info task
     */
    private DownloadTask findLatestInfo(List activeList) {
        if ((activeList == null) || activeList.size() == 0) {
            return null;
        }
        DownloadTask info = null;
        // maxId starts at 0, so only a task with a positive id can be chosen; a list whose ids are
        // all 0 or below yields null.
        long maxId = 0L;
        Iterator iterator = activeList.iterator();
        while (iterator.hasNext()) {
            DownloadTask tempInfo = (DownloadTask) iterator.next();
            if (tempInfo.getId() > maxId) {
                maxId = tempInfo.getId();
                info = tempInfo;
            }
        }
        return info;
    }


    /**
     * Stopped means visible with status 4.
     */
    public boolean isStoppedAndVisible(DownloadTask info) {
        if (info.isVisibility() && info.getStatus() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Only status 5 qualifies, and only while the task is visible and not yet viewed; every other
     * status returns false.
     */
    private boolean isFinishOrErrorAndVisible(DownloadTask info) {
        if (!info.isVisibility()) {
            return false;
        }
        int status = info.getStatus();
        if (!info.isView() && status == 5) {
            return true;
        }
        return false;
    }

    /**
     * Clears the map, then refills it from the controller's download list; a null or empty list
     * leaves it empty.
     */
    private void loadFinishedInfos() {
        if (this.finishedInfos != null) {
            this.finishedInfos.clear();
        }
        DownloadController con = DownloadController.getInstance(this.context);
        ArrayList infoList = con.getDownloadList();
        if ((infoList == null) || (infoList.size() <= 0)) {
            return;
        }
        Iterator iterator = infoList.iterator();
        while (iterator.hasNext()) {
            DownloadTask info = (DownloadTask) iterator.next();
            if (this.isFinishOrErrorAndVisible(info)) {
                this.finishedInfos.put(info.getId(), info);
            }
        }
    }

    /**
     * Statuses 0, 1 and 2 are the active ones.
     */
    private boolean isActiveAndVisible(DownloadTask info) {
        if (info.isVisibility()) {
            int status = info.getStatus();
            if ((status == 0) || (status == 1) || (status == 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every notification the helper posted and forgets finished tasks; activeInfos keeps
     * its entries.
     */
    @Override
    public void stopAll() {
        DebugFlags.info(TAG, "cancelAllNotification");
        this.notificationHelper.cancelAll();
        this.finishedInfos.clear();
    }

    @Override
    public void removeTask(long id) {
        DebugFlags.info(TAG, "cancelNotification id = " + id);
        // The three fixed notification ids only cancel that notification; any other id is treated
        // as a task id, dropped from the maps, and the notifications are redrawn.
        if ((id != 1003L) && (id != 1001L) && (id != 1002L)) {
            DownloadController2 con = DownloadController2.getInstance();
            DownloadTask downloadInfo = con.getInfoById(id);
            // The task leaves activeInfos even when the database has no row for it; it leaves
            // finishedInfos only when the stored row still qualifies as errored, visible and
            // unviewed.
            this.activeInfos.remove(Long.valueOf(id));
            if (downloadInfo != null) {
                if (this.isFinishOrErrorAndVisible(downloadInfo)) {
                    this.finishedInfos.remove(Long.valueOf(id));
                }
            }
            this.updateActiveNotification();
            // If activeInfos is now empty this cancels the shared notification, and an empty
            // finished map cancels the summary.
            this.updateFinishedNotification();
        } else {
            this.notificationHelper.cancel(TAG, id);
        }
    }

    @Override
    public void addTasks(Collection values) {
        // Active visible tasks go into activeInfos and are redrawn together once after the loop;
        // other visible tasks each get their own item afterwards, and hidden tasks are removed
        // during the loop.
        synchronized (this) {
            if (values == null || values.isEmpty()) {
                return;
            }
            ArrayList notifyTasks = new ArrayList();

            Iterator tasks = values.iterator();

            while (tasks.hasNext()) {
                DownloadTask info = (DownloadTask) tasks.next();
                if (isActiveAndVisible(info)) {
                    this.activeInfos.put(info.getId(), info);
                } else if (info.isVisibility()) {
                    notifyTasks.add(info);
                } else {
                    this.removeTask(info.getId());
                }
            }

            updateActiveNotification();

            tasks = notifyTasks.iterator();
            while (tasks.hasNext()) {
                DownloadTask info = (DownloadTask) tasks.next();
                // Each of these items uses id 1003 and replaces the shared notification; a status
                // other than 4 builds null and is skipped.
                this.showNotification(this.buildNotificationItem(null, info));
            }
        }
    }

    public void updateStartInstallNotification(DownloadTask info) {
        synchronized (this) {
            DebugFlags.info(TAG, "updateStartInstallNotification");
        }
    }

    public void updateFinishInstallNotification(DownloadTask info, int installCode) {
        synchronized (this) {
            DebugFlags.info(TAG, "updateFinishInstallNotification");
        }
    }

    @Override
    public void startTask(DownloadTask info) {
        // Branches are tried in order, so a task matching several takes the first; a null task is
        // ignored.
        synchronized (this) {
            if (info == null) {
                return;
            }
            if (this.isActiveAndVisible(info)) {
                DebugFlags.info(TAG, "updateNotification | isActiveAndVisible infoId = " + info.getId());
                this.activeInfos.put(info.getId(), info);
                this.updateActiveNotification();
            } else if (this.isFinishOrErrorAndVisible(info)) {
                DebugFlags.info(TAG, "updateNotification | isFinishOrErrorAndVisible infoId = " + info.getId());
                // The finished set is reloaded from the controller before redrawing, so the
                // summary lists every qualifying task, not just this one.
                this.loadFinishedInfos();
                this.activeInfos.remove(Long.valueOf(info.getId()));
                this.updateActiveNotification();
                this.updateFinishedNotification();
            } else if (this.isStoppedAndVisible(info)) {
                DebugFlags.info(TAG, "updateNotification | isStoppedAndVisible infoId = " + info.getId());
                this.activeInfos.remove(Long.valueOf(info.getId()));
                // With no active tasks left only the shared notification is cancelled and the
                // summary is not redrawn.
                if (this.activeInfos.size() == 0) {
                    this.removeTask(1003L);
                } else {
                    this.updateActiveNotification();
                    this.updateFinishedNotification();
                }
            } else if (!info.isVisibility()) {
                this.removeTask(info.getId());
            } else {
                // Reached by visible tasks with other statuses, e.g. status 3: the active
                // notification is redrawn, and the task's own item is null, which showNotification
                // skips.
                this.updateActiveNotification();
                this.showNotification(this.buildNotificationItem(null, info));
            }
        }
    }

}
