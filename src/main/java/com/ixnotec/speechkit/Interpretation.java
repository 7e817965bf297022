package com.ixnotec.speechkit;

import org.json.JSONObject;

/**
 * An interpretation returned by the server: its JSON result with the result's version and format.
 */
public interface Interpretation {
	JSONObject getResult();

	String getVersion();

	String getFormat();
}
