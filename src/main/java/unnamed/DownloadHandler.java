package unnamed;

/**
 * One file download run by DownloadService; reports to its DownloadListener2.
 */
public interface DownloadHandler {
	void setListener(DownloadListener2 listener);

	/**
	 * @param filePath the partial file to resume, or null
	 * @param specifiedPath the directory a new file goes in
	 * @param cover overwrite a file of the same name instead of choosing another name
	 * @param etag the ETag the partial file was downloaded under
	 */
	void start(String url, String filePath, String specifiedPath, boolean cover, String etag);

	void cancel();

	long getDownloadId();

	int getState();
}
