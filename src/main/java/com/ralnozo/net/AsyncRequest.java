/*
 * Runs one HTTP request off the main thread and hands the response text to the hosting Activity,
 * which must implement ResponseListener. onPreExecute shows a non-cancelable progress dialog, or
 * cancels the task when no network is found. doInBackground then picks GET or POST through Apache
 * HttpClient, or POST through HttpURLConnection, according to the method string. onPostExecute or
 * onCancelled dismisses the dialog and calls onSuccess. Failures inside the request paths call
 * onError with the top stack frame and return null, and the tag is passed back with each callback.
 */
package com.ralnozo.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ralnozo.prefs.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncRequest extends AsyncTask<String, Integer, String> {

    ResponseListener listener;
    /**
     * Compared against "GET", "POST" and "POSTURLCONNECTION" in runRequest; any other value makes
     * it return null.
     */
    String method = "GET";
    /**
     * Appended to the URL as a query string by the GET and URL-connection paths; null means no
     * query.
     */
    List<NameValuePair> params = null;
    /**
     * Body for the POST path only; when null the POST goes out with no body.
     */
    MultipartEntity entity = null;
    String tag = "";
    boolean showProgress = true;
    ProgressDialog progressDialog = null;
    Activity activity;

    public interface ResponseListener {
        void onSuccess(String result, String tag);

        void onError(String error, String tag);
    }

    public AsyncRequest(Activity activity, String method, ArrayList<NameValuePair> params, String tag) {
        this.activity = activity;
        // Throws ClassCastException here if the activity does not implement ResponseListener.
        listener = (ResponseListener) activity;
        this.method = method;
        this.params = params;
        this.tag = tag;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading data..");
        progressDialog.setCancelable(false);
        // Cancelling here, before doInBackground starts, means the request never runs and the task
        // ends in onCancelled instead of onPostExecute.
        if (!AppUtils.isNetworkAvailable(activity)) {
            cancel(true);
        }
        // The dialog is shown even after a cancel above, and onCancelled dismisses it later; it is
        // skipped while the activity is finishing.
        if (showProgress && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onCancelled(String result) {
        // In the no-network case result is null, so this only closes the dialog.
        handleResult(result);
    }

    // Dismisses the progress dialog and delivers a non-null result
    protected void handleResult(String result){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (result != null) {
            this.listener.onSuccess(result, tag);
        }
    }

    @Override
    public String doInBackground(String... params) {
        return runRequest(params);
    }

    /**
     * These varargs are the execute arguments, not the params field; only element 0, the URL, is
     * read.
     */
    public String runRequest(String... params) {
        String url = params[0];
        if (method == "POST") {
            return performPost(url);
        } else if (method == "GET") {
            return performGet(url);
        } else if (method == "POSTURLCONNECTION") {
            return performPostUrlConnection(url);
        }

        // A null from here still reaches onPostExecute and is passed to onSuccess.
        return null;
    }

    public void updateProgress(Integer... progress) {
    }

    @Override
    public void onPostExecute(String response) {
        handlePostResult(response);
    }

    /**
     * Unlike handleResult, this calls onSuccess even with a null response, which the request paths
     * return after onError; no callback is made while the activity is finishing.
     */
    public void handlePostResult(String response) {
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();

        }
        Log.w("onPost", "onPostExecute URL: ->Response: "
                + response);
        if (!activity.isFinishing()) {
            this.listener.onSuccess(response, tag);
        }
    }

    @Override
    public void onProgressUpdate(Integer... params) {
        updateProgress(params);
    }

    private String performGet(String url) {
        try {
            if (this.params != null) {
                String pstring = "";

                // Only the value is URL-encoded, so pairs q="a b" and n="2" give "q=a+b&n=2&" with
                // the trailing ampersand kept; a null value throws inside the try and is reported
                // through onError.
                for (NameValuePair nv : this.params) {
                    pstring = pstring + nv.getName() + "=" + URLEncoder.encode(nv.getValue()) + "&";
                }

                if (pstring != "") {
                    url = url + "?" + pstring;
                }

            }

            HttpGet httpGet = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            Log.w("get-----",
                    "onPostExecute URL: " + url + "->Response: "
                            + response);
            // The body is read whatever the status code, so an HTTP error page comes back as a
            // normal result.
            return readResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (IOException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        }
        return null;
    }

    private String performPost(String url) {
        try {
            HttpPost httpPost = new HttpPost(url);
            // The params list is not sent on this path; only entity forms the body.
            if (this.entity != null) {
                httpPost.setEntity(this.entity);
            }
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            Log.v("post----", "AsyncRequest: Response: " + response);
            return readResponse(response);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (IOException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        }
        return null;
    }

    private String performPostUrlConnection(String url) {
        // As in performGet the pairs go into the query string, so this POST carries them in the
        // URL with an empty body.
        if (this.params != null) {
            String pstring = "";

            for (NameValuePair nv : this.params) {
                pstring = pstring + nv.getName() + "="
                        + URLEncoder.encode(nv.getValue()) + "&";
            }

            if (pstring != "") {
                url = url + "?" + pstring;
            }

        }
        HttpURLConnection httpUrlConnection = null;
        try {
            httpUrlConnection = (HttpURLConnection) (new URL(url)
                    .openConnection());
            httpUrlConnection.setRequestMethod("POST");

            // getInputStream sends the request and throws IOException for status 400 or above; the
            // body is decoded as UTF-8 whatever charset the server declares.
            String result = IOUtils.toString(
                    new BufferedInputStream(httpUrlConnection.getInputStream()),
                    "UTF-8");
            Log.w("postHttpUrl---",
                    "onPostExecute URL: " + url + "->Response: "
                            + result);
            return result;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (ProtocolException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (IOException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } finally {
            // Releases the connection and its streams, whether the request succeeded or not.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return null;
    }

    private String readResponse(HttpResponse response) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line;
            // readLine strips line breaks and none are added back, so a body "a\nb" is returned as
            // "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (IOException e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError(e.getStackTrace()[0].toString(), tag);
        } finally {
            // closeQuietly skips a null reader and ignores close errors; closing the reader also
            // closes the entity's stream.
            IOUtils.closeQuietly(reader);
        }
        return null;
    }
}
