/*
 * Exercises the download and request handlers against the local HTTP server from AppServer. Both
 * listeners push their callbacks as Object arrays onto one bounded queue. next() waits up to ten
 * seconds for the next entry, so each assertion consumes events in the order the handlers report
 * them. Before each test, setUp clears the app singletons and published releases through
 * UpdateFixture.reset. The tests that add server contexts remove them in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.UpdateHandler;
import iflytek.testTech.androidpropertytool.Host;

@RunWith(RobolectricTestRunner.class)
public class HttpTransferTest {
	/**
	 * One queue shared by both listeners; the tests read it in arrival order.
	 */
	private final BlockingQueue<Object[]> events = new ArrayBlockingQueue<Object[]>(1000);
	private Context context;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		UpdateFixture.reset();
		context = RuntimeEnvironment.getApplication();
	}

	private final DownloadListener2 downloadEvents = new DownloadListener2() {
		public void onDownloadError(int errorCode, String path, DownloadHandler h) {
			events.add(new Object[] { "error", errorCode });
		}

		// Progress is not recorded, so the queue sees only start, finish, error and result entries
		// from these listeners.
		public void onDownloadProgress(long currentBytes, int percent, DownloadHandler h) {
		}

		public void onDownloadStart(long totalBytes, String mimeType, String filePath, String eTag, DownloadHandler h) {
			events.add(new Object[] { "start", totalBytes, filePath, eTag });
		}

		public void onDownloadFinish(String filePath, DownloadHandler h) {
			events.add(new Object[] { "finish", filePath });
		}
	};

	private final HttpCallback replyEvents = new HttpCallback() {
		public void onError(int errorCode, String errorType, AdvancedDownloadHandler request) {
			events.add(new Object[] { "error", errorCode });
		}

		public void onResult(byte[] data, AdvancedDownloadHandler request) {
			events.add(new Object[] { "result", data });
		}
	};

	private Object[] next() throws InterruptedException {
		// On timeout this gives null, which makes a caller's index access throw instead of hanging
		// the test.
		return events.poll(10, TimeUnit.SECONDS);
	}

	private AdvancedDownloadHandler post(String path) throws Exception {
		// Posts a one-byte body to a path on the test server; the outcome arrives on the queue
		// through replyEvents.
		AdvancedDownloadHandler request = DownloadFactory.createAdvancedHandler(1, 4, false, context);
		request.setCallback(replyEvents);
		request.send(AppServer.start().url(path), new byte[] { 1 });
		return request;
	}

	@Test
	public void interruptedDownloadResumesWithARangeRequest() throws Exception {
		// Publishes 100000 bytes of seeded random data as a release; the URL is the update APK
		// path plus the file name.
		File apk = UpdateFixture.release(303, "iTest-3.0.3.apk", 100000);
		String url = AppServer.start().url(UpdateHandler.APK + apk.getName());
		String dir = context.getFilesDir() + "/download";
		DownloadHandler first = DownloadFactory.createHandler(1, 1, context);
		first.setListener(downloadEvents);
		first.start(url, null, dir, false, null);
		// The start event holds the total size, the file path and the entity tag at indexes 1 to
		// 3, which the resume below reuses.
		Object[] started = next();
		assertEquals("finish", next()[0]);
		// Cutting the finished file back to 40000 bytes makes it look like an interrupted
		// download.
		RandomAccessFile partial = new RandomAccessFile((String) started[2], "rw");
		partial.setLength(40000);
		partial.close();

		DownloadHandler resumed = DownloadFactory.createHandler(1, 1, context);
		resumed.setListener(downloadEvents);
		// Given the existing path and entity tag, the second handler must report the full 100000
		// bytes and ask for the rest with a Range header from byte 40000. The rebuilt file must
		// then match the release byte for byte.
		resumed.start(url, (String) started[2], dir, false, (String) started[3]);
		assertEquals(100000L, next()[1]);
		assertEquals("finish", next()[0]);
		assertEquals("bytes=40000-", UpdateHandler.lastRange);
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File((String) started[2]).toPath()));
	}

	@Test
	public void errorAndLengthlessRepliesAreErrors() throws Exception {
		HttpServer server = AppServer.start().server;
		// A length of 0 in sendResponseHeaders makes the built-in server send the body chunked, so
		// the reply carries no Content-Length.
		server.createContext("/test/chunked", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("reply".getBytes());
			ex.close();
		});
		try {
			post("/test/missing");
			// An unmapped path gets 404, which reaches onError as the error code. The lengthless
			// reply is reported as 801703.
			assertArrayEquals(new Object[] { "error", 404 }, next());
			post("/test/chunked");
			assertArrayEquals(new Object[] { "error", 801703 }, next());
		} finally {
			server.removeContext("/test/chunked");
		}
	}

	@Test
	public void cancelledRequestReportsNothing() throws Exception {
		HttpServer server = AppServer.start().server;
		server.createContext("/test/slow", ex -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ignored) {
			}
			ex.sendResponseHeaders(200, 5);
			ex.getResponseBody().write("reply".getBytes());
			ex.close();
		});
		try {
			// Cancelling right after send, while the handler still sleeps its 500 ms, must keep
			// every callback from firing within two seconds.
			post("/test/slow").cancel();
			assertNull(events.poll(2, TimeUnit.SECONDS));
		} finally {
			server.removeContext("/test/slow");
		}
	}
}
