/*
 * Process-wide holder of download settings and the task database that starts DownloadService with
 * intents for new, resumed and restarted downloads and answers status questions from stored task
 * rows. init must run before getInstance returns anything but null, and later init calls keep the
 * first instance and ignore their arguments. Every database read here closes the DAO right after
 * its query.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;

import iflytek.testTech.androidpropertytool.business.download.DownloadService;

import java.util.ArrayList;

public class DownloadController2 {

    private static DownloadController2 instance;
    private Context context;
    private ToolContext config;
    private boolean paused = false;
    private String packageName;
    private boolean initialized = false;
    private ToolConfig toolConfig;
    private DownloadTaskDao database;
    private int threadCount;

    private SparseIntArray threadLimits;

    /**
     * The application context is kept, since it outlives any activity passed in; the DAO is built
     * from the context as given.
     */
    private DownloadController2(Context context, ToolContext config, ToolConfig toolConfig, String packageName) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.toolConfig = toolConfig;
        this.packageName = packageName;
        this.database = new DownloadTaskDao(context);
    }

    public static DownloadController2 getInstance() {
        return instance;
    }

    public static DownloadController2 init(Context context, ToolContext config, ToolConfig toolConfig, String packageName) {
        if (instance == null) {
            instance = new DownloadController2(context, config, toolConfig, packageName);
        }
        return instance;
    }

    /**
     * Returns the channel's limit when one above zero is set, otherwise 20; a channel missing from
     * the SparseIntArray reads as 0 and so also gives 20.
     */
    public int getMaxCount(int channel) {
        if (this.threadLimits != null) {
            int limit = this.threadLimits.get(channel);
            if (limit > 0) {
                return limit;
            }
        }
        return 20;
    }

    public DownloadTask getInfoByUrl(String downloadUrl) {
        DownloadTask info = this.database.getByUrl(downloadUrl);
        this.database.close();
        return info;
    }

    public void resumeDownload(long id) {
        Intent intent = new Intent(this.context, DownloadService.class);
        // Action code 2 under this key asks the service to resume the task with this id;
        // startDownload sends 1 and restartDownload sends 4 under the same key.
        intent.putExtra("com.iflytek.download.action", 2);
        intent.putExtra("id", id);
        this.context.startService(intent);
    }

    public void startDownload(String appName, String downloadUrl, String filePath,
                              boolean visible, boolean foreground, int type, boolean range, boolean cover, boolean deleteDb) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.putExtra("com.iflytek.download.action", 1);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("file_path", filePath);
        intent.putExtra("visibility", visible);
        intent.putExtra("foreground", foreground);
        intent.putExtra("type", type);
        intent.putExtra("title", appName);
        intent.putExtra("range", range);
        intent.putExtra("cover", cover);
        intent.putExtra("delete_db", deleteDb);
        this.context.startService(intent);
    }

    /**
     * Returns 801801 when no network is connected and 0 otherwise.
     */
    public int checkNetworkError(int requirement) {
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            return 801801;
        }
        return 0;
    }

    /**
     * The network check runs first; only when it passes is the stored-task code consulted, so 0
     * means connected and no matching task stored.
     */
    public int checkError(String savePath) {
        int result = this.checkNetworkError(0);
        if (result == 0) {
            result = this.getStatusCode(savePath);
        }
        return result;
    }

    public ToolContext getConfig() {
        return this.config;
    }

    public void restartDownload(long id) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.putExtra("com.iflytek.download.action", 4);
        intent.putExtra("id", id);
        this.context.startService(intent);
    }

    /**
     * Falls back to 20 when no positive thread count has been set.
     */
    public int getThreadCount() {
        if (this.threadCount > 0) {
            return this.threadCount;
        }
        return 20;
    }

    /**
     * Maps a stored task's status to a result code: 2 gives 901, 4 or 5 gives 902, any other
     * status 904, and no stored task gives 0; e.g. a task saved with status 5 yields 902.
     */
    public int getStatusCode(String downloadUrl) {
        DownloadTask info = this.getInfoByUrl(downloadUrl);
        if (info != null) {
            switch (info.getStatus()) {
                case 2:
                    return 901;
                case 4:
                case 5:
                    return 902;
                case 0:
                case 1:
                case 3:
                default:
                    return 904;
            }
        } else {
            return 0;
        }
    }

    public DownloadTask getInfoById(long id) {
        DownloadTask info = this.database.getById(id);
        this.database.close();
        return info;
    }

    public ArrayList getAllInfos() {
        ArrayList infos = this.database.getAllTasks();
        this.database.close();
        return infos;
    }

    public DownloadTaskDao getDatabase() {
        return this.database;
    }
}
