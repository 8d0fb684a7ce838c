package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, kept in the order they are put.
 */
public class RequestParams {
	/**
	 * Insertion order is kept; putting an existing key replaces its value in place, and
	 * getParams() returns this same live map.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
