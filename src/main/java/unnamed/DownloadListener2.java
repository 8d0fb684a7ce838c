/*
 * Four events of a download: its start with size, MIME type, path and ETag; progress in bytes and
 * percent; the finish with the path; or an error code.
 */
package unnamed;

/**
 * Callbacks of a DownloadHandler, on its download thread.
 */
public interface DownloadListener2 {
	void onDownloadError(int errorCode, String path, DownloadHandler handler);

	void onDownloadProgress(long currentBytes, int percent, DownloadHandler handler);

	void onDownloadStart(long totalBytes, String mimeType, String filePath, String eTag, DownloadHandler handler);

	void onDownloadFinish(String filePath, DownloadHandler handler);
}
