package unnamed;

/** 下载监听器接口
 * 
 */
public interface DownloadListener {
	
	
	/** 下载过程的各种情况回调方法
	 * 
	 * @param errorCode 错误码
	 * @param errMsg 错误提示
	 * @param percentage 完成的百分比
	 * @param status 下载的状态
	 */
	public void onProgress(int errorCode, CheckResult errMsg, long percentage, int status);
}
