/*
 * Turns download task events into Android broadcasts: each public method builds a fresh Intent
 * with its own action string, copies a chosen set of task fields into extras, limits delivery to
 * the application's own package and sends it through the stored Context. Apart from that Context
 * no state is kept, so the methods can be called in any order and from any caller holding the
 * instance. The set of extras differs from event to event, so a receiver should read only the keys
 * its action carries.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** 下载广播发送器
 * Each broadcast is addressed to the app's own package, where DownloadController receives it.
 */
public class DownloadBroadcaster {
	/**
	 * Supplies both the package name and sendBroadcast; every broadcast method dereferences it, so
	 * it must be non-null.
	 */
	private Context context = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DownloadBroadcaster(Context context) {
		this.context = context;
	}

	
	/** 播报全部删除的消息
	 * 
	 */
	public void broadcastAllRemoved() {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.allremoved");
		// setPackage restricts delivery to receivers inside this application's package, so other
		// apps do not receive these task ids, URLs or paths.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播任务错误
	 * 该消息不带Task 对象过来。部分调用支持
	 * 
	 * @param errorCode
	 * @param ID
	 */
	public void broadcastErrorById(int errorCode, long ID) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.error");
		// Uses the same action as broadcastError but carries only id and error_code, so a receiver
		// of that action gets getXxxExtra defaults for url, status, lengths and path when this
		// variant was sent.
		intent.putExtra("id", ID);
		intent.putExtra("error_code", errorCode);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**广播任务等待中
	 * 
	 * @param task
	 */
	public void broadcastWaiting(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.waiting");
		// The task must be non-null; these extras are the same set that broadcastPending sends,
		// only the action differs.
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播全部任务停止的消息
	 * 
	 */
	public void broadcastAllStopped() {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.allstopped");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/** 广播等待中的通知
	 * 
	 * @param task 下载对象
	 */
	public void broadcastPending(DownloadTask task) {
		Intent intent = new Intent();
		// Receivers filter on this exact action string, so its spelling here and in their filters
		// must change together.
		intent.setAction("com.iflytek.download.pendding");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播错误
	 * 
	 * @param task 下载对象
	 */
	public void broadcastError(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.error");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("status", task.getStatus());
		// Unlike the error-by-id variant this carries the error code plus both lengths; range is
		// read from the protected field directly, which compiles because both classes share the
		// package.
		intent.putExtra("error_code", task.getErrorCode());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("total_length", task.getTotalLength());
		intent.putExtra("current_length", task.getCurrentLength());
		intent.putExtra("visibility", task.isVisibility());
		intent.putExtra("range",task.range);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**广播运行中的消息
	 * 
	 * @param task 下载对象
	 */
	public void broadcastRunning(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.running");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("status", task.getStatus());
		// Both lengths are sent so a receiver can work out progress, e.g. current_length 250 with
		// total_length 1000 gives 25 percent.
		intent.putExtra("total_length", task.getTotalLength());
		intent.putExtra("current_length", task.getCurrentLength());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播完成的消息
	 * 
	 * @param task 下载对象
	 */
	public void broadcastFinished(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.finished");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		// The finished event is the only one that carries additional_info.
		intent.putExtra("additional_info", task.getAdditionalInfo());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/** 广播暂停的消息
	 * 
	 * @param task 下载对象
	 */
	public void broadcastStopped(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.stopped");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("status", task.getStatus());
		// Carries the same lengths as the running event, so the last progress stays readable after
		// a stop.
		intent.putExtra("total_length", task.getTotalLength());
		intent.putExtra("current_length", task.getCurrentLength());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播移除的消息。
	 * 
	 * @param task 下载对象
	 */
	public void broadcastRemoved(DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.download.removed");
		// The removed event sends only identity, type and path, with no status or visibility.
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", task.getType());
		intent.putExtra("file_path", task.getFilePath());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 广播开始的消息
	 * 
	 * @param task 下载对象
	 */
	public void broadcastStarted(DownloadTask task) {
		Intent intent = new Intent();
		// The started event carries no lengths, only identity, path, status, type and visibility.
		intent.setAction("com.iflytek.download.started");
		intent.putExtra("id", task.getId());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("file_path", task.getFilePath());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("type", task.getType());
		intent.putExtra("visibility", task.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
