/*
 * Receives the callbacks of one HttpDownloadThread, writes its bytes to a file and forwards start,
 * progress, finish and error to a DownloadListener2. start() picks the file and range, onResponse
 * opens the stream, onData appends and reports, and onComplete, onError or onCancelled close it.
 * state moves from 0 (new) to 1 (started) and 2 (receiving), then to 3 (done), 5 (error) or 4
 * (cancelled).
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one file through HttpDownloadThread. An existing partial file is resumed from its
 * length with its ETag; a new file goes in the given directory, named from Content-Disposition or
 * the URL. Progress is reported when the percent changes; nothing is reported after cancel().
 */
class SimpleDownloadHandler implements DownloadHandler, HttpTransListener {
	private final long id;
	private final Context context;
	private DownloadListener2 listener;
	private HttpDownloadThread thread;
	/**
	 * Volatile because cancel() may run on a different thread from the one delivering callbacks;
	 * every listener call checks it first.
	 */
	private volatile boolean cancelled;
	private String filePath;
	private String directory;
	private boolean cover;
	private long rangeStart;
	private long current;
	private long total;
	/**
	 * Starts at -1 so the first onData always reports, even at 0 percent.
	 */
	private int percent = -1;
	private int state = 0;
	private FileOutputStream out;
	private String errorMessage;

	SimpleDownloadHandler(long id, int type, Context context) {
		this.id = id;
		this.context = context;
	}

	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	public void start(String url, String filePath, String specifiedPath, boolean cover, String etag) {
		this.directory = specifiedPath;
		this.cover = cover;
		File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
		// Only a non-empty existing file is resumed, from its length: a 4096-byte part asks for
		// data from byte 4096.
		if (file != null && file.isFile() && file.length() > 0) {
			this.filePath = filePath;
			rangeStart = file.length();
		} else {
			rangeStart = 0;
			// A fresh download does not pass the old ETag on.
			etag = null;
		}
		state = 1;
		thread = new HttpDownloadThread(context, this);
		thread.startRangeDownload(url, rangeStart, etag, 8192);
	}

	public void cancel() {
		cancelled = true;
		if (thread != null) {
			thread.cancel();
		}
	}

	public long getDownloadId() {
		return id;
	}

	public int getState() {
		return state;
	}

	private File newFile(String url, String mimeType, String contentDisposition) {
		String name = null;
		if (contentDisposition != null) {
			int i = contentDisposition.toLowerCase().indexOf("filename=");
			if (i >= 0) {
				// 9 skips the text filename=; for example, attachment; filename="a.apk"; size=3
				// yields a.apk after cutting at the next semicolon and removing the quotes.
				name = contentDisposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
			}
		}
		if (TextUtils.isEmpty(name)) {
			name = Uri.parse(url).getLastPathSegment();
		}
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		name = FileNameSanitizer.sanitize(name);
		if ("application/vnd.android.package-archive".equals(mimeType) && !name.endsWith(".apk")) {
			name += ".apk";
		}
		File dir = new File(directory);
		dir.mkdirs();
		File file = new File(dir, name);
		int dot = name.lastIndexOf('.');
		// Unless cover is set, a taken name gets -1, -2 and so on before its last dot, so
		// report.pdf becomes report-1.pdf; a name with no dot or only a leading dot gets the
		// suffix at the end.
		for (int n = 1; !cover && file.exists(); n++) {
			file = new File(dir, dot > 0 ? name.substring(0, dot) + "-" + n + name.substring(dot) : name + "-" + n);
		}
		return file;
	}

	public int onResponse(long contentLength, String mimeType, String url, String eTag,
			String contentDisposition, String contentLocation) {
		try {
			// Resuming appends to the kept file; otherwise a new name is chosen, and filePath is
			// updated so the listener sees the real path.
			File file = rangeStart > 0 ? new File(filePath) : newFile(url, mimeType, contentDisposition);
			out = new FileOutputStream(file, rangeStart > 0);
			filePath = file.getPath();
		} catch (IOException e) {
			errorMessage = e.toString();
			return 801812;
		}
		total = contentLength;
		current = rangeStart;
		state = 2;
		if (!cancelled) {
			listener.onDownloadStart(contentLength, mimeType, filePath, eTag, this);
		}
		return 0;
	}

	public int onData(byte[] buffer, int length) {
		try {
			out.write(buffer, 0, length);
		} catch (IOException e) {
			errorMessage = e.toString();
			return 801812;
		}
		current += length;
		// current includes the resumed start; 500 of 2000 bytes gives 25, and a report goes out
		// only when this integer changes.
		int p = (int) (current * 100 / total);
		if (p != percent) {
			percent = p;
			if (!cancelled) {
				listener.onDownloadProgress(current, p, this);
			}
		}
		return 0;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	private void close() {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException ignored) {
		}
		out = null;
	}

	public void onComplete() {
		close();
		state = 3;
		if (!cancelled) {
			listener.onDownloadFinish(filePath, this);
		}
	}

	public void onError(int code, String message) {
		close();
		state = 5;
		if (!cancelled) {
			listener.onDownloadError(code, filePath, this);
		}
	}

	public void onCancelled() {
		close();
		// Cancellation closes the file but tells the listener nothing.
		state = 4;
	}
}
