/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request off the UI thread and calls back on it. */
    public void executeAsync() {
        // Returns nothing and starts a new thread on each call; the SDK's executeAsync returns a
        // GraphRequestAsyncTask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    GraphResponse execute() {
        try {
            // Every parameter goes in the query string, whatever the method; the SDK sends POST
            // parameters in the request body.
            String query = "access_token=" + (accessToken == null ? "" : URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    query += "&" + key + "=" + URLEncoder.encode(parameters.getString(key), "UTF-8");
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(FacebookSdk.GRAPH + graphPath + "?" + query).openConnection();
            connection.setRequestMethod(httpMethod.name());
            boolean ok = connection.getResponseCode() < 400;
            InputStream body = ok ? connection.getInputStream() : connection.getErrorStream();
            JSONObject answer = new JSONObject(IOUtils.toString(body, "UTF-8"));
            // A failed request keeps the server's error as text, where the SDK gives a
            // FacebookRequestError.
            return ok ? new GraphResponse(answer, null) : new GraphResponse(null, answer.toString());
        } catch (IOException | JSONException e) {
            return new GraphResponse(null, e.toString());
        }
    }
}
