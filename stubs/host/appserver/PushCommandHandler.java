/*
 * Stand-in for the push service's command endpoint (DomainManager.getPushUrl()). It keeps in memory
 * the push timers that the JSON commands create, modify, remove, describe and list, and answers as
 * FrontiaCmd reads it: {"response_params": ...}, or {"error_code", "error_msg"} for a bad command or
 * an unknown timer. It sends nothing to any device.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCommandHandler implements HttpHandler {
	public static final int BAD_COMMAND = 30602;
	public static final int NO_TIMER = 30608;

	/** The timers by id, in the order they were created. */
	public static final Map<String, JSONObject> timers = new LinkedHashMap<String, JSONObject>();

	private static int lastId;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		JSONObject reply = new JSONObject();
		try {
			synchronized (timers) {
				reply.put("response_params", answer(new JSONObject(body)));
			}
		} catch (JSONException e) {
			status = 400;
			reply = error(BAD_COMMAND, "bad command: " + e.getMessage());
		} catch (TimerMissing e) {
			status = 404;
			reply = error(NO_TIMER, "no timer " + e.getMessage());
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private JSONObject answer(JSONObject command) throws JSONException, TimerMissing {
		String method = command.getString("method");
		if (method.equals("create")) {
			String id = Integer.toString(++lastId);
			timers.put(id, new JSONObject().put("timer_id", id).put("params", command.getJSONObject("params"))
					.put("time", command.optString("time")).put("crontab", command.optString("crontab")));
			return new JSONObject().put("timer_id", id);
		} else if (method.equals("list")) {
			return new JSONObject().put("timers", new JSONArray(new ArrayList<JSONObject>(timers.values())));
		}
		String id = command.getString("timer_id");
		JSONObject timer = timers.get(id);
		if (timer == null) {
			throw new TimerMissing(id);
		} else if (method.equals("modify")) {
			timer.put("params", command.getJSONObject("params")).put("time", command.optString("time"))
					.put("crontab", command.optString("crontab"));
		} else if (method.equals("remove")) {
			timers.remove(id);
		} else if (method.equals("describe")) {
			return timer;
		} else {
			throw new JSONException("unknown method " + method);
		}
		return new JSONObject();
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("error_code", code).put("error_msg", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class TimerMissing extends Exception {
		TimerMissing(String id) {
			super(id);
		}
	}
}
