package unnamed;

import java.util.Collection;

/** 下载服务接口V2
 * 
 */
public interface DownloadService2 {
	
	/** 添加任务列表的方法
	 * 用户不同调用该方法以外的方法，直接调用，可能导致服务单方面关闭
	 * @param list 任务列表
	 */
	  public void addTasks(Collection list);
	  
	  /** 启动任务的方法 如果遇到相同URL的情况，直接启动之前添加的旧任务,如果需要使用新的信息。
	  * 请先将原来的任务移除，才可以加载新的任务。
	  * 用户不同调用该方法以外的方法，直接调用，可能导致服务单方面关闭
	  * @param task 下载任务
	  */
	 public void startTask(DownloadTask task);
	 
	 /** 通过 ID 停止任务下载
	  * 用户不同调用该方法以外的方法，直接调用，可能导致服务单方面关闭
	  * @param taskId 任务的ID
	  */
	 public void removeTask(long taskId);
	 
	 /** 停止所有的下载任务 并设置为由系统优化所有的下载任务，开始全部。
	  * 用户不同调用该方法以外的方法，直接调用，可能导致服务单方面关闭
	  */
	 public void stopAll();
}
