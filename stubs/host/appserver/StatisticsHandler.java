/*
 * Stand-in for the statistics server (DomainManager.getPBLogUrl()). It takes the uploader's form
 * POST, whose "stats" field is the Base64 of a gzip stream with its first two bytes replaced,
 * unpacks the batch and keeps it; the batches of an app in forbidden are refused with 403 and
 * error 50009. While unanswered is above 0, a request is read and its connection closed with no
 * answer, as by a server that fails.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class StatisticsHandler implements HttpHandler {
	/** The batches taken, unpacked. */
	public static final List<JSONObject> batches = new CopyOnWriteArrayList<JSONObject>();

	/** App keys whose uploads are refused. */
	public static final Set<String> forbidden = ConcurrentHashMap.newKeySet();

	/** How many of the next requests get no answer. */
	public static volatile int unanswered;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (unanswered > 0) {
			exchange.close();
			unanswered--;
			return;
		}
		int status = 200;
		String reply = "{}";
		try {
			String stats = null;
			for (String field : form.split("&")) {
				if (field.startsWith("stats=")) {
					stats = URLDecoder.decode(field.substring(6), "UTF-8");
				}
			}
			byte[] packed = Base64.getMimeDecoder().decode(stats);
			packed[0] = 0x1f;
			packed[1] = (byte) 0x8b;
			JSONObject batch = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes(),
					StandardCharsets.UTF_8));
			if (forbidden.contains(batch.getJSONArray("application_info").getJSONObject(0).optString("app_appid"))) {
				status = 403;
				reply = "{\"error_code\":50009,\"error_msg\":\"forbidden access\"}";
			} else {
				batches.add(batch);
			}
		} catch (Exception e) {
			status = 400;
			reply = "{\"error_code\":400,\"error_msg\":\"bad batch\"}";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}
}
