package unnamed;

/**
 * Called by HttpDownloadThread on its own thread. A nonzero return from onResponse or onData ends
 * the transfer with that code and getErrorMessage().
 */
interface HttpTransListener {
	int onResponse(long contentLength, String mimeType, String url, String eTag,
			String contentDisposition, String contentLocation);

	/**
	 * Only the first length bytes of buffer hold this read's data.
	 */
	int onData(byte[] buffer, int length);

	String getErrorMessage();

	void onComplete();

	void onError(int code, String message);

	void onCancelled();
}
