/*
 * Buffers one request's reply in memory and passes it on whole: send starts a download thread that
 * calls back onResponse, then onData for each chunk, then onComplete or onError, and only those
 * last two reach the callback.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;

/**
 * POSTs a body through HttpDownloadThread and hands the whole reply to the callback, or the error,
 * on the download thread. Nothing is reported after cancel().
 */
class AdvancedDownloadHandlerImpl implements AdvancedDownloadHandler, HttpTransListener {
	private final long id;
	private final int type;
	private final Context context;
	private HttpCallback callback;
	private HttpDownloadThread thread;
	private ByteArrayOutputStream reply = new ByteArrayOutputStream();
	/**
	 * Volatile because cancel() runs on the caller's thread while the completion callbacks read it
	 * on the download thread.
	 */
	private volatile boolean cancelled;

	AdvancedDownloadHandlerImpl(long id, int type, Context context) {
		this.id = id;
		this.type = type;
		this.context = context;
	}

	public long getId() {
		return id;
	}

	public int getRequestType() {
		return type;
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

	public void send(String url, byte[] body) {
		// Each send makes a new download thread, and cancel() stops only the latest one.
		thread = new HttpDownloadThread(context, this);
		thread.startPost(url, body, 8192);
	}

	public void cancel() {
		cancelled = true;
		if (thread != null) {
			thread.cancel();
		}
	}

	public int onResponse(long contentLength, String mimeType, String url, String eTag,
			String contentDisposition, String contentLocation) {
		// Drops the bytes of any earlier response, so the callback gets only the last body.
		reply.reset();
		return 0;
	}

	public int onData(byte[] buffer, int length) {
		reply.write(buffer, 0, length);
		return 0;
	}

	public String getErrorMessage() {
		return null;
	}

	public void onComplete() {
		if (!cancelled && callback != null) {
			callback.onResult(reply.toByteArray(), this);
		}
	}

	public void onError(int code, String message) {
		if (!cancelled && callback != null) {
			callback.onError(code, message, this);
		}
	}

	public void onCancelled() {
	}
}
