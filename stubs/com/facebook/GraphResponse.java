/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The server's answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed, or null. */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error == null ? jsonObject : "error: " + error) + "}";
    }
}
