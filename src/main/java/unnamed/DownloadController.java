/*
 * Process-wide download coordinator built around DownloadController2. For each requested URL it
 * decides whether to start, resume, restart, install or refuse, and passes the outcome to
 * registered callbacks. The lazily created singleton registers a DownloadActionReceiver, built
 * with this controller, once in its constructor, and handleBroadcast sorts the incoming intents.
 * Results arrive two ways: error codes, status and install intents go to DownloadIntentCallback
 * listeners, while request results passed to onProgress go to progress listeners. Both listener
 * maps are only read or written while holding this instance's lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadController implements DownloadListener {
	private static DownloadController instance = null;
	private DownloadController2 downloadManager;
	/**
	 * Maps a caller-chosen key to its DownloadIntentCallback; adding with an existing key replaces
	 * the earlier callback.
	 */
	private HashMap listeners;
	/**
	 * Maps a caller-chosen key to a DownloadProgressListener fed by onProgress.
	 */
	private HashMap progressListeners;
	private DownloadActionReceiver receiver;
	private Context context;
	private boolean receiverRegistered = false;
	private ToolContext toolContext;
	private ToolConfig config;

	/**
	 * The application context is stored so the long-lived singleton does not keep the caller's
	 * Activity alive. The receiver is registered before the listener maps exist, and every notify
	 * method checks its map for null.
	 */
	private DownloadController(Context context) {
		this.context = context.getApplicationContext();
		this.toolContext = ToolContext.getInstance(context);
		this.config = toolContext.getCore();
		this.downloadManager = DownloadController2.init(context, this.toolContext, this.config, context.getApplicationInfo().packageName);
		registerReceiver();
		this.listeners = new HashMap();
		this.progressListeners = new HashMap();
	}

	/**
	 * Only the first caller's context is used; later calls return the same controller whatever
	 * context they pass.
	 */
	public static DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}

	/** Adds a listener for the error, status and install broadcasts, under its key. */
	public void addListener(String key, DownloadIntentCallback callback) {
		synchronized (this) {
			listeners.put(key, callback);
		}
	}

	/** Adds a listener for the results passed to onProgress, under its key. */
	public void addProgressListener(String key, DownloadProgressListener listener) {
		synchronized (this) {
			progressListeners.put(key, listener);
		}
	}

	/**
	 * The type argument is not read, so every type gets the same directory, created with any
	 * missing parents.
	 */
	private void ensureDownloadDir(int type) {
		File localFile = new File(StoragePaths.toolDirectory + "/download");
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
	}

	/**
	 * A network check runs first; only when it passes is the URL looked up among existing tasks to
	 * pick start, resume, restart, install or a refusal code.
	 */
	private void dispatchDownload(int type, String url, String path, String title) {
		int errorCode = this.downloadManager.checkNetworkError(type);
		String tag = "ViaFly_DownloadController";
		// Codes 900, 801801 and 801802 go straight to listeners; every other code from
		// checkNetworkError falls into the default branch and continues.
		switch (errorCode) {
		default:
			DownloadTask info = this.downloadManager.getInfoByUrl(url);
			if (info != null) {
				// Status values not listed below are handled like status 2 and resume the existing
				// task by its id.
				switch (info.getStatus()) {
				default:
					startDownload(type, url, path, title, info.getId(), true);
					break;
				case 2:
					startDownload(type, url, path, title, info.getId(), true);
					return;
				case 1:
					// Status 1 leaves the task alone and reports code 901 to listeners after
					// logging that it already exists; status 0 reports 906 after logging that it
					// is waiting.
					DebugFlags.log(tag, "download task already exist");
					notifyListeners(901, null);
					return;
				case 0:
					DebugFlags.log(tag, "download task out of max download queue, waiting");
					notifyListeners(906, null);
					return;
				case 3:
					// An empty stored path falls to the break and nothing is started, installed or
					// reported.
					if (!TextUtils.isEmpty(info.getFilePath())) {
						File localFile = new File(info.getFilePath());
						// Install only when the file is complete: a 1,048,576-byte file with total
						// length 1,048,576 is installed, while a 500,000-byte or missing file
						// restarts the task instead.
						if (localFile.exists() && localFile.length() == info.getTotalLength()) {
							DebugFlags.log(tag, "install application");
							installApk(this.context, info.getFilePath());
							return;
						}
						long id = info.getId();
						this.downloadManager.restartDownload(id);
						return;
					}
					break;
				}
				return;
			}
			// No task is known for this URL, so a fresh download starts with id -1.
			startDownload(type, url, path, title, -1, false);
			return;
		case 900:
		case 801801:
		case 801802:
			DebugFlags.log(tag, new StringBuilder().append("download error | errorCode = ").append(errorCode).toString());
			notifyListeners(errorCode, null);
			return;
		}
	}

	/**
	 * When taskExists is true, only the id matters: path and title are ignored and the task is
	 * resumed. For type 1 with a null path, such as every call from startDownloadApp, the target
	 * becomes the tool directory's download folder; any other type defaults to "/download".
	 */
	private void startDownload(int type, String url, String path, String title, long id, boolean taskExists) {
		ensureDownloadDir(type);
		String tag = "ViaFly_DownloadController";
		switch (type) {
		default:
			DebugFlags.log(tag, "start download default");
			if (taskExists) {
				this.downloadManager.resumeDownload(id);
				return;
			} else {
				if (path == null) {
					path = "/download";
				}
				this.downloadManager.startDownload(title, url, path, true, false, type, true, false, false);
				return;
			}
		case 1:
			DebugFlags.log(tag, "start download app");
			if (taskExists) {
				this.downloadManager.resumeDownload(id);
				return;
			}
			if (path == null) {
				path = StoragePaths.toolDirectory + "/download";
			}
			this.downloadManager.startDownload(title, url, path, true, false, type, true, false, false);
			return;
		}
	}

	/**
	 * Registers one receiver for nine download actions and two install actions.
	 */
	private void registerReceiver() {
		if (!(receiverRegistered)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.iflytek.download.waiting");
			intentFilter.addAction("com.iflytek.download.pendding");
			intentFilter.addAction("com.iflytek.download.running");
			intentFilter.addAction("com.iflytek.download.stopped");
			intentFilter.addAction("com.iflytek.download.error");
			intentFilter.addAction("com.iflytek.download.finished");
			intentFilter.addAction("com.iflytek.download.removed");
			intentFilter.addAction("com.iflytek.download.allstopped");
			intentFilter.addAction("com.iflytek.download.allremoved");
			intentFilter.addAction("iflytek.testTech.propertytool.action.install_start");
			intentFilter.addAction("iflytek.testTech.propertytool.install_complete");
			this.receiver = new DownloadActionReceiver(this);
			this.context.registerReceiver(this.receiver, intentFilter);
		}
	}

	/**
	 * A null intent is ignored. The error action forwards its "error_code" extra (0 when absent)
	 * through notifyListeners. The two install actions go to notifyInstall, and any other action
	 * from the filter goes to notifyStatus.
	 */
	final void handleBroadcast(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		String tag = "ViaFly_DownloadController";
		if (action.equals("com.iflytek.download.error")) {
			DebugFlags.log(tag, "ACTION_DOWNLOAD_ERROR");
			notifyListeners(intent.getIntExtra("error_code", 0), intent);
			return;
		} else if (!(action.equals("iflytek.testTech.propertytool.action.install_start")) && !(action.equals("iflytek.testTech.propertytool.install_complete"))) {
			DebugFlags.log(tag, "ACTION DOWNLOAD STATUS CHANGED");
			notifyStatus(intent);
		} else {
			DebugFlags.log(tag, "ACTION INSTALL STATUS CHANGED");
			notifyInstall(intent);
		}
	}

	/**
	 * Returns null rather than an empty list when no download manager exists.
	 */
	public ArrayList getDownloadList() {
		if (this.downloadManager != null) {
			return this.downloadManager.getAllInfos();
		}
		return null;
	}

	public DownloadTask getTask(long id) {
		if (this.downloadManager != null) {
			return this.downloadManager.getInfoById(id);
		}
		return null;
	}

	/**
	 * Calls onResult on every registered callback, in HashMap order, which is not the order they
	 * were added; an empty map does nothing.
	 */
	public void notifyListeners(int errorCode,Intent intent){
		synchronized (this) {
			if (listeners != null && listeners.size() > 0) {
				Set<Map.Entry<String, DownloadIntentCallback>> listenerSet = listeners.entrySet();
				for (Map.Entry<String, DownloadIntentCallback> listener : listenerSet) {
					DownloadIntentCallback callback = listener.getValue();
					callback.onResult(errorCode, intent);
				}
			}
		}
	}

	@Override
	public void onProgress(int errorCode, CheckResult task, long id, int requestType) {
		DebugFlags.log("ViaFly_DownloadController", new StringBuilder().append("blc onResult | errorCode = ").append(errorCode).toString());
		notifyProgress(task,requestType,errorCode);
	}
	  /**
	   * An empty path does nothing. The VIEW intent needs FLAG_ACTIVITY_NEW_TASK because it may be
	   * started from the application context stored by the constructor.
	   */
	  public void installApk(Context context, String filePath) {
          if (!TextUtils.isEmpty(filePath)) {
                 Intent installIntent = new Intent("android.intent.action.VIEW");
              installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              Uri uri = Uri.parse("file://" + filePath);
              installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
              context.startActivity(installIntent);
          }
     }
    public void notifyInstall(Intent intent){
		synchronized (this) {
			if (listeners != null && listeners.size() > 0) {
				Set<Map.Entry<String, DownloadIntentCallback>> listenerSet = listeners.entrySet();
				for (Map.Entry<String, DownloadIntentCallback> listener : listenerSet) {
					DownloadIntentCallback callback = listener.getValue();
					callback.onCommand(intent);
				}
			}
		}
	}
	/**
	 * A null URL, or a URL with no known task, is only logged; nothing is resumed.
	 */
	public void resumeDownload(String url) {
		DownloadTask info;
	    String tag = "ViaFly_DownloadController";
		if (url == null) {
			DebugFlags.log(tag, "resumeDownloadTask | url is null");
		}else{
		   info = queryTask(url);
		   if (info == null) {
			DebugFlags.log(tag, "resumeDownloadTask | info is null");
		   } else {
			this.downloadManager.resumeDownload(info.getId());
		   }
	}
	}

	/**
	 * Type 1 with a null path sends the file to the tool directory's download folder.
	 */
	public void startDownloadApp(String title, String url) {
		if (url == null) {
			DebugFlags.log("ViaFly_DownloadController", "startDownloadApp | download url is null");
		} else {
			dispatchDownload(1, url, null, title);
		}
	}
	public void notifyProgress(CheckResult task, int requestType, int errorCode) {
		synchronized (this) {
			if ((this.progressListeners != null) && (this.progressListeners.size() > 0)) {
				Set<Map.Entry<String, DownloadProgressListener>> listenerSet = progressListeners.entrySet();
				for (Map.Entry<String, DownloadProgressListener> listener : listenerSet) {
					DownloadProgressListener progressListener = listener.getValue();
					progressListener.onProgress(task, requestType, errorCode);
				}
			}
		}
	}
	/**
	 * Null when the URL is null, when no download manager exists, or when the manager knows no
	 * task for the URL.
	 */
	public DownloadTask queryTask(String url) {
		if (url == null) {
			DebugFlags.log("ViaFly_DownloadController", "queryDownloadTask | url is null");
		} else {
			 if (this.downloadManager != null) {
				return this.downloadManager.getInfoByUrl(url);
			}
		}
		return null;
	}
	public void notifyStatus(Intent intent){
		synchronized (this) {
			if (listeners != null && listeners.size() > 0) {
				Set<Map.Entry<String, DownloadIntentCallback>> listenerSet = listeners.entrySet();
				for (Map.Entry<String, DownloadIntentCallback> listener : listenerSet) {
					DownloadIntentCallback callback = listener.getValue();
					callback.onIntent(intent);
				}
			}
		}
	}
}
