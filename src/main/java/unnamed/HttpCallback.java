package unnamed;

/**
 * Receives the outcome of an AdvancedDownloadHandler request, on its download thread.
 */
public interface HttpCallback {
	/**
	 * errorType carries the message text from the transfer's onError.
	 */
	void onError(int errorCode, String errorType, AdvancedDownloadHandler request);

	void onResult(byte[] data, AdvancedDownloadHandler request);
}
