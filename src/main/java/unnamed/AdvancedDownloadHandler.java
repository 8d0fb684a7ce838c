package unnamed;

/**
 * One HTTP request whose whole reply goes to an HttpCallback.
 */
public interface AdvancedDownloadHandler {
	long getId();

	int getRequestType();

	void setCallback(HttpCallback callback);

	/**
	 * body is sent as a POST; the whole reply arrives in one onResult.
	 */
	void send(String url, byte[] body);

	void cancel();
}
