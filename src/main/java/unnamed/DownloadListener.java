package unnamed;

/** 下载监听器接口
 * 
 */
public interface DownloadListener {
	
	
	/** 下载过程的各种情况回调方法
	 * 
	 * @param errorCode 错误码
	 * @param result 检查结果
	 * @param id 下载ID
	 * @param requestType 请求类型
	 */
	public void onProgress(int errorCode, CheckResult result, long id, int requestType);
}
