/*
 * Tests AsyncRequest through Screen, an activity that records each ResponseListener callback as a
 * string in heard. The first test runs a one-off HttpServer on port 8766 that echoes the raw query
 * string, which shows how runRequest encodes parameters for GET and for POSTURLCONNECTION. The
 * second points at a closed port and checks the order of callbacks, then checks that a PUT to the
 * API yields null.
 */
package com.ralnozo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ralnozo.ScreenTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AsyncRequestTest extends ScreenTest {

    public static class Screen extends Activity implements AsyncRequest.ResponseListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onSuccess(String result, String tag) {
            heard.add("success " + result + " " + tag);
        }

        @Override
        public void onError(String error, String tag) {
            heard.add("error " + tag);
        }
    }

    @Test
    public void parametersGoInTheQueryStringWithEncodedValues() throws Exception {
        // A backlog of 0 lets the system choose its default.
        HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 8766), 0);
        echo.createContext("/", exchange -> {
            byte[] query = exchange.getRequestURI().getRawQuery().getBytes();
            exchange.sendResponseHeaders(200, query.length);
            exchange.getResponseBody().write(query);
            exchange.close();
        });
        echo.start();
        try {
            Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("q", "a b&c"));
            params.add(new BasicNameValuePair("n", "2"));
            // Values are form-encoded, with the space as '+' and '&' as %26, and every pair is
            // followed by '&', including the last; POSTURLCONNECTION gives the same query string.
            assertEquals("q=a+b%26c&n=2&", new AsyncRequest(screen, "GET", params, "").runRequest("http://localhost:8766/"));
            assertEquals("q=a+b%26c&n=2&", new AsyncRequest(screen, "POSTURLCONNECTION", params, "").runRequest("http://localhost:8766/"));
        } finally {
            // Stopping in finally frees port 8766 even when an assertion fails.
            echo.stop(0);
        }
    }

    @Test
    public void aFailedRequestReportsTheErrorThenANullResult() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Nothing listens on port 1, so the connection fails; the listener then hears onError and
        // afterwards onSuccess with a null result, two calls in that order.
        new AsyncRequest(screen, "GET", null, "tag").execute("http://localhost:1/");
        waitFor(() -> screen.heard.size() == 2);
        assertEquals(Arrays.asList("error tag", "success null tag"), screen.heard);
        assertNull(new AsyncRequest(screen, "PUT", null, "tag").runRequest("http://localhost:8765/api"));
    }
}
