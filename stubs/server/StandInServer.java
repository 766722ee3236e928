/* Stand-in for the app's own server and for Facebook's Graph, on this machine (JDK HttpServer,
 * http://localhost:8765 by default). Its data comes from stubs/server-data.json; what requests
 * store (registered users, rates, shares, posts, tokens) is kept in memory. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    /** The data file, as loaded; tests may change it before the requests that read it. */
    public final JSONObject data;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final HttpServer server;
    private int issued = 0;

    public StandInServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject account = list.getJSONObject(i);
            accounts.put(account.getString("id"), account);
            if (account.has("access_token")) {
                tokens.put(account.getString("access_token"), account.getString("id"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new StandInServer(port, args.length > 1 ? args[1] : "stubs/server-data.json").start();
        System.out.println("stand-in server on http://localhost:" + port);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = exchange.getRequestMethod() + " " + path;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        try {
            if (path.equals("/api")) {
                send(exchange, 200, api(query));
            } else if (path.endsWith("/picture")) {
                picture(exchange, path);
            } else if (route.equals("POST /graph/device/login")) {
                send(exchange, 200, login());
            } else if (path.startsWith("/graph/me")) {
                String userId = tokens.get(query.get("access_token"));
                if (userId == null) {
                    send(exchange, 401, new JSONObject().put("error", new JSONObject()
                            .put("message", "Invalid OAuth access token.").put("type", "OAuthException").put("code", 190)));
                } else {
                    graph(exchange, route, accounts.get(userId), query);
                }
            } else {
                // The error here is a plain string under "error"; Graph nests an object with
                // message, type and code.
                send(exchange, 404, new JSONObject().put("error", "no such path: " + path));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's server: one address, the request named by "action". */
    private JSONObject api(Map<String, String> query) throws JSONException {
        String action = String.valueOf(query.get("action"));
        JSONObject user = users.get(query.get("user_id"));
        switch (action) {
            case "version":
                return new JSONObject().put("min_version", data.getJSONObject("min_versions").optString(query.get("package"), ""));
            case "adduser":
                if (user == null) {
                    user = new JSONObject().put("email", "").put("shared", "0").put("rated", "0");
                    users.put(query.get("user_id"), user);
                }
                if (query.get("email") != null && !query.get("email").isEmpty()) {
                    user.put("email", query.get("email"));
                }
                user.put("token", query.get("token"));
                return new JSONObject().put("ResponseCode", "1").put("email", user.getString("email"))
                        .put("shared", user.getString("shared")).put("rated", user.getString("rated"));
            case "rate":
            case "share":
                if (user == null) {
                    return new JSONObject().put("ResponseCode", "0");
                }
                user.put(action.equals("rate") ? "rated" : "shared", "1");
                return new JSONObject().put("ResponseCode", "1");
            case "moreapps":
                return new JSONObject().put("apps", data.getJSONArray("apps"));
            default:
                return new JSONObject().put("ResponseCode", "0");
        }
    }

    /** Signs in the account of this device with a new token; none gives an empty answer. */
    private JSONObject login() throws JSONException {
        String id = data.optString("device_account", "");
        if (!accounts.containsKey(id)) {
            return new JSONObject();
        }
        // Hands out a token at once; Graph's device/login instead returns codes that the user
        // confirms elsewhere, and the app polls until it gets the token.
        String token = "token-" + id + "-" + (++issued);
        tokens.put(token, id);
        return new JSONObject().put("access_token", token).put("id", id);
    }

    private void graph(HttpExchange exchange, String route, JSONObject user, Map<String, String> query)
            throws IOException, JSONException {
        switch (route) {
            case "GET /graph/me":
                JSONObject fields = new JSONObject();
                for (String field : query.getOrDefault("fields", "id,name").split(",")) {
                    // A field the account lacks is left out silently; Graph rejects a field name
                    // it does not know with an error.
                    if (user.has(field)) {
                        fields.put(field, user.get(field));
                    }
                }
                send(exchange, 200, fields);
                break;
            case "DELETE /graph/me/permissions":
                // Only the token sent stops working, so other tokens of the same account stay
                // valid; on Graph this call takes away the app's access for the user.
                tokens.remove(query.get("access_token"));
                send(exchange, 200, new JSONObject().put("success", true));
                break;
            case "POST /graph/me/feed":
                if (!user.has("feed")) {
                    user.put("feed", new JSONArray());
                }
                JSONArray feed = user.getJSONArray("feed").put(query.get("link"));
                send(exchange, 200, new JSONObject().put("id", user.getString("id") + "_" + feed.length()));
                break;
            case "GET /graph/me/viewers":
            case "GET /graph/me/strangers":
                send(exchange, 200, new JSONObject().put("data", viewers(user.getString("id"), route.endsWith("viewers"))));
                break;
            default:
                send(exchange, 404, new JSONObject().put("error", "no such path: " + route));
        }
    }

    /** Who viewed the profile, friends or not, most views first; a non-friend with its mutual friend. */
    private JSONArray viewers(final String userId, boolean friends) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject account : accounts.values()) {
            String id = account.getString("id");
            if (views(account, userId) > 0 && !id.equals(userId) && areFriends(userId, id) == friends) {
                found.add(account);
            }
        }
        found.sort((a, b) -> views(b, userId) - views(a, userId));
        JSONArray list = new JSONArray();
        for (JSONObject account : found) {
            JSONObject viewer = new JSONObject().put("id", account.getString("id")).put("name", account.getString("name"));
            for (JSONObject friend : accounts.values()) {
                String id = friend.getString("id");
                if (!friends && areFriends(userId, id) && areFriends(account.getString("id"), id)) {
                    viewer.put("mutual_friend", friend.getString("name"));
                    break;
                }
            }
            list.put(viewer);
        }
        return list;
    }

    private static int views(JSONObject account, String profileId) {
        JSONObject viewed = account.optJSONObject("viewed");
        return viewed == null ? 0 : viewed.optInt(profileId);
    }

    private boolean areFriends(String first, String second) {
        return listsFriend(accounts.get(first), second) || listsFriend(accounts.get(second), first);
    }

    private static boolean listsFriend(JSONObject account, String id) {
        JSONArray friends = account.optJSONArray("friends");
        for (int i = 0; friends != null && i < friends.length(); i++) {
            if (id.equals(friends.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A plain square in a colour of the id's own. */
    private void picture(HttpExchange exchange, String path) throws IOException {
        // Sends the image itself with status 200; Graph answers a picture request with a redirect
        // to the image unless redirect=false is given.
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
