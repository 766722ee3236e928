package lib.assist.com.appassist;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one ranked list of viewers from the Graph server with the user's access token, off the UI
 * thread. Progress goes to the listener as the rows are built; the list, or the login error for a
 * refused token, is handed over on the UI thread. A list that can't be had is handed over as null.
 */
abstract class ViewersTask implements Runnable {
    static final String GRAPH = "http://localhost:8765/graph/";

    private final String edge;
    private final String accessToken;
    final boolean withLoad;

    ViewersTask(String edge, String accessToken, boolean withLoad) {
        this.edge = edge;
        this.accessToken = accessToken;
        this.withLoad = withLoad;
    }

    abstract Viewers parse(JSONObject viewer, String pictureUrl) throws JSONException;

    abstract void onProgress(int percent);

    abstract void onLoginError();

    abstract void onList(ArrayList<Viewers> viewers);

    void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        ArrayList<Viewers> viewers = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH + "me/" + edge
                    + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8")).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onLoginError();
                    }
                });
                return;
            }
            JSONArray data = new JSONObject(IOUtils.toString(connection.getInputStream(), "UTF-8"))
                    .getJSONArray("data");
            viewers = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject viewer = data.getJSONObject(i);
                viewers.add(parse(viewer, GRAPH + viewer.getString("id") + "/picture?type=normal"));
                onProgress((i + 1) * 100 / data.length());
            }
            if (data.length() == 0) {
                onProgress(100);
            }
        } catch (IOException | JSONException e) {
            Log.e("ViewersTask", "could not load " + edge, e);
            viewers = null;
        }
        final ArrayList<Viewers> result = viewers;
        post(new Runnable() {
            @Override
            public void run() {
                onList(result);
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
