/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on 127.0.0.1
 * (com.sun.net.httpserver) that Start and the tests start, and at which they point the app's
 * settings. Each endpoint is a handler in this package.
 */
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class AppServer {
	private static AppServer running;

	public final HttpServer server;

	private AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

		// update: versions and APK files
		server.createContext("/update/", new UpdateHandler(this));

		// submissions
		server.createContext("/submit", new Submissions());

		// push and statistics
		server.createContext("/push", new PushCommandHandler());
		server.createContext("/pblog", new StatisticsHandler());

		// IP lookup
		server.createContext("/appSer/GetIp.ashx", new IpLookup());

		server.start();
	}

	/** The one running server, started on first use. */
	public static synchronized AppServer start() throws IOException {
		if (running == null) {
			running = new AppServer();
		}
		return running;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
