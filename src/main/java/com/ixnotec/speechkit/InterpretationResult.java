/*
 * Holds an interpretation's JSON result, version and format in package-visible fields, which the
 * Interpretation getters return as they are.
 */
package com.ixnotec.speechkit;

import org.json.JSONObject;

class InterpretationResult implements Interpretation {

	JSONObject result;
	String version;
	String format;

	@Override
	public JSONObject getResult() {
		return result;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getFormat() {
		return format;
	}

}
