package com.ixnotec.dragon.toolkit.nmsp.mds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an MDS message of the new stack into JSON.
 */
public final class MdsMessageConverter {
    private MdsMessageConverter() {
    }

    /** The message's JSON, or null when it holds none. */
    public static JSONObject convert(com.ixnotec.a.b.a.b.a.b.b.e message) {
        try {
            return new JSONObject(message.a());
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
