/*
 * Stand-in for the IP lookup service that the register screen asks for the device's address: it
 * answers with the caller's address between [ and ]. The app's lookup URL stays in its code; the
 * JVM's HTTP proxy setting (Host.prepare) brings the request here.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public class IpLookup implements HttpHandler {
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = ("您的IP地址是：[" + exchange.getRemoteAddress().getAddress().getHostAddress() + "]").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
