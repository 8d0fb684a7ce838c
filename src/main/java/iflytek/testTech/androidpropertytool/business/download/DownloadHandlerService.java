/*
 * Bound service that installs downloaded packages and reports progress through notifications, a
 * Handler message and broadcasts. Its static helpers give other classes access to private state
 * and methods. The Handler exists from construction, but the binder and notification manager exist
 * only after onCreate. Both broadcasts are addressed to this app's own package.
 */
package iflytek.testTech.androidpropertytool.business.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import unnamed.DebugFlags;
import unnamed.DownloadController;
import unnamed.DownloadNotificationManager;
import unnamed.DownloadServiceHandler;
import unnamed.DownloadServiceStub;
import unnamed.DownloadTask;

public class DownloadHandlerService extends Service {
	private DownloadServiceStub binder;
	/**
	 * Created in the constructor, so it exists before onCreate runs.
	 */
	private Handler handler;
	/**
	 * Stays null until onCreate, so the install-notification calls need the service to be created
	 * first.
	 */
	private DownloadNotificationManager installManager;

	public DownloadHandlerService() {
		handler = new DownloadServiceHandler(this);
	}

	/**
	 * Static accessors that let other classes reach this service's private fields and methods.
	 */
	public static DownloadNotificationManager getInstallManager(DownloadHandlerService service) {
		return service.installManager;
	}

	public static void callStartInstall(DownloadHandlerService service, DownloadTask task) {
		service.startInstall(task);
	}

	public static void callCompleteInstall(DownloadHandlerService service, DownloadTask task, int error) {
		service.completeInstall(task, error);
	}

	public static int callInstallApplication(DownloadHandlerService service, DownloadTask task) {
		return service.installApplication(task);
	}

	public static Handler getHandler(DownloadHandlerService service) {
		return service.handler;
	}

	public static void callDispatchInstallResult(DownloadHandlerService service, DownloadTask task, int error) {
		service.dispatchInstallResult(task, error);
	}

	private void startInstall(DownloadTask task) {
		installManager.updateStartInstallNotification(task);
	}

	private void completeInstall(DownloadTask task, int error) {
		installManager.updateFinishInstallNotification(task, error);
	}

	/**
	 * Only task type 1 triggers an APK install through DownloadController; other types skip
	 * straight to the return, and error keeps its starting 0.
	 */
	private int installApplication(DownloadTask task) {
		int error = 0;
		String filePath = task.getFilePath();
		switch (task.getType()) {
		case 1:
			DebugFlags.log("ViaFly_DownloadHandlerService", "install application");
			DownloadController.getInstance(this.getApplicationContext())
					.installApk(this.getApplicationContext(), filePath);

			break;
		}
		return error;
	}

	private void dispatchInstallResult(DownloadTask task, int error) {
		if (task.isVisibility()) {
			// Only visible tasks get a message: what 2, arg1 the task type, arg2 the error, obj
			// the task; the completion broadcast below is sent in every case.
			Message msg = handler.obtainMessage(2, task.getType(), error, task);
			handler.sendMessage(msg);
		}

		// 发送广播通知安装完成
		sendInstallCompleteBroadcast(task, error);
	}

	public void sendInstallStartBroadcast(DownloadTask task) {
		Intent installIntent = new Intent();
		installIntent.setAction("iflytek.testTech.propertytool.action.install_start");
		installIntent.putExtra("id", task.getId());
		installIntent.putExtra("type", task.getType());
		// setPackage limits delivery to receivers in this app.
		installIntent.setPackage(this.getPackageName());
		this.sendBroadcast(installIntent);
	}

	public void sendInstallCompleteBroadcast(DownloadTask task, int error) {
		Intent intent = new Intent();
		// Carries the result, type, id, file path and URL, so receivers need not look the task up.
		intent.setAction("iflytek.testTech.propertytool.install_complete");
		intent.putExtra("install_result", error);
		intent.putExtra("install_type", task.getType());
		intent.putExtra("id", task.getId());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("url", task.getUrl());
		intent.setPackage(this.getPackageName());
		this.sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Binder and notification manager are created only after the base service is set up.
		binder = new DownloadServiceStub(this);
		installManager = new DownloadNotificationManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
