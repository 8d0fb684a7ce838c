/*
 * Stand-in for the app's submission endpoint (RegisterSubmitTask): it keeps registrations per
 * device key, feedback, uploaded logs by file name and push bindings, and answers each form with
 * {"result": code} from what it stored ("0" new, "2" replaced, "1" refused or not found); type 8
 * also gets the registration stored for the device.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Submissions implements HttpHandler {
	public static final Map<String, Map<String, String>> registrations = new HashMap<>();
	public static final List<Map<String, String>> feedback = new ArrayList<>();
	public static final Map<String, Map<String, String>> logs = new HashMap<>();
	public static final Map<String, Map<String, String>> bindings = new HashMap<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String type = form.remove("type"), device = form.remove("device");
		Map<String, String> reply = new HashMap<>();
		String code = "1";
		synchronized (Submissions.class) {
			if ("1".equals(type)) {
				code = registrations.containsKey(device) ? "0" : "1";
			} else if ("5".equals(type) && !empty(form.get("username"))) {
				code = registrations.put(device, form) == null ? "0" : "2";
			} else if ("6".equals(type) && !empty(form.get("suggestion")) && !empty(form.get("contact"))) {
				if (form.containsKey("filename")) {
					code = logs.put(form.get("filename"), form) == null ? "0" : "2";
				} else {
					feedback.add(form);
					code = "0";
				}
			} else if ("8".equals(type) && registrations.containsKey(device)) {
				reply.putAll(registrations.get(device));
				code = "0";
			} else if ("10".equals(type)) {
				code = bindings.put(device, form) == null ? "0" : "2";
			}
		}
		reply.put("result", code);
		byte[] body = new JSONObject(reply).toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
