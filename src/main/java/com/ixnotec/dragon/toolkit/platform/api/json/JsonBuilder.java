package com.ixnotec.dragon.toolkit.platform.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object one member at a time.
 */
public class JsonBuilder {
	private final JSONObject json = new JSONObject();

	public JsonBuilder put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
