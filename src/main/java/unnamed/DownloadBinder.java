/*
 * Binder base exposing the download service calls plus single-task dispatch.
 */
package unnamed;

import android.os.Binder;

/** 下载的绑定对象
 * 
 */
public abstract class DownloadBinder extends  Binder implements DownloadService2{
	public abstract void dispatchTask(DownloadTask task);
}
