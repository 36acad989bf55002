/*
 * Stand-in for the BLOX web services API of a site (the paywall SDK com.callavia.bloxsdk, AppDataService.kt):
 * access control (access/rules/, access/user/), the user's subscription services (subscription/get_user_services/)
 * and AppMan (app/notification/, app/profile/, app/profile_list/, app/profile_versions/, app/purchase/), under
 * /tncms/webservice/v1/ as Constants.BLOXSDK builds the base URL from the domain given to initSDK.
 *
 * Answers are computed from the request and from blox-data.json (class path stubs/blox/, shipped in
 * stubs/server/resources): the site's API credentials (HTTP basic), the access rules and meters, the users with
 * their access ids and services, the app profiles with topics, published versions and products, and the purchase
 * tokens that verify. Push tokens and topic subscriptions are kept in memory while the server runs.
 *
 * Started on 127.0.0.1 at a port chosen at run time: BloxServer.start(); pass domain() to initSDK.
 * Run alone: java stubs.blox.BloxServer (prints the domain, stops on end of input).
 */
package stubs.blox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BloxServer implements Closeable {

    public static final String BASE_PATH = "/tncms/webservice/v1/";

    private final HttpServer server;
    private final JsonObject data;
    /** Push tokens registered per profile id. */
    private final Map<String, Set<String>> tokens = new HashMap<>();
    /** Topics a token is subscribed to, keyed by profile id + "/" + token. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** Requests answered, per endpoint path. */
    private final Map<String, Integer> answered = new HashMap<>();

    private BloxServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "blox-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server with the data file on the class path. */
    public static BloxServer start() throws IOException {
        try (InputStream in = BloxServer.class.getResourceAsStream("/stubs/blox/blox-data.json")) {
            if (in == null) {
                throw new IOException("stubs/blox/blox-data.json is not on the class path");
            }
            return new BloxServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject());
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The domain to give BloxSDKModule.initSDK: scheme, host and port of this server. */
    public String domain() {
        return "http://127.0.0.1:" + port();
    }

    public String apiKey() {
        return data.getAsJsonObject("site").get("api_key").getAsString();
    }

    public String secret() {
        return data.getAsJsonObject("site").get("secret").getAsString();
    }

    /** How many requests to an endpoint (e.g. "access/rules/") were answered so far. */
    public synchronized int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        try (BloxServer server = start()) {
            System.out.println("BLOX stand-in: " + server.domain() + BASE_PATH);
            while (System.in.read() != -1) {
                // runs until end of input
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream body = exchange.getRequestBody()) {
                    params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            if (!authorized(exchange)) {
                send(exchange, 401, error("Invalid API credentials"));
                return;
            }
            JsonElement answer;
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), path, params);
            }
            if (answer == null) {
                send(exchange, 404, error("Unknown endpoint " + path));
            } else {
                send(exchange, 200, answer);
            }
        } catch (NotFound e) {
            send(exchange, 404, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            synchronized (this) {
                answered.merge(exchange.getRequestURI().getPath().substring(BASE_PATH.length()), 1, Integer::sum);
            }
        }
    }

    private JsonElement answer(String method, String path, Map<String, String> params) {
        boolean post = "POST".equals(method);
        switch (path) {
            case "access/rules/":
                return accessRules(params.get("type"));
            case "access/user/":
                return post ? accessUser(params.get("authtoken")) : null;
            case "subscription/get_user_services/":
                return user(params.get("authtoken")).getAsJsonArray("services");
            case "app/notification/":
                return post ? notification(params) : subscriptionData(params);
            case "app/profile/":
                return profileVersion(params);
            case "app/profile_list/":
                return profileList();
            case "app/profile_versions/":
                return profileVersions(params.get("id"));
            case "app/purchase/":
                return post ? verifyPurchase(params) : null;
            default:
                return null;
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return credentials.equals(apiKey() + ":" + secret());
    }

    // access control ------------------------------------------------------------------------------------------

    /** The rules and meters of a rule type; a type the site has no rules for gets empty lists. */
    private JsonObject accessRules(String type) {
        JsonObject all = data.getAsJsonObject("access_rules");
        if (type != null && all.has(type)) {
            return all.getAsJsonObject(type);
        }
        JsonObject none = new JsonObject();
        none.add("rules", new JsonArray());
        none.add("meters", new JsonArray());
        return none;
    }

    private JsonObject accessUser(String token) {
        if (token == null || token.isEmpty()) {
            return error("authtoken is required");
        }
        JsonObject user = findUser(token);
        if (user == null) {
            return error("Invalid authtoken");
        }
        JsonObject answer = success();
        answer.addProperty("screen_name", user.get("screen_name").getAsString());
        answer.add("access_ids", user.get("access_ids"));
        return answer;
    }

    private JsonObject user(String token) {
        JsonObject user = token == null ? null : findUser(token);
        if (user == null) {
            throw new NotFound("No user with this authtoken");
        }
        return user;
    }

    private JsonObject findUser(String token) {
        return find(data.getAsJsonArray("users"), "authtoken", token);
    }

    /** The first object of the array whose field holds the value, or null. */
    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // AppMan notifications ------------------------------------------------------------------------------------

    /** register (token), update (old_token, new_token), subscribe / unsubscribe (topic, token). */
    private JsonObject notification(Map<String, String> params) {
        String action = String.valueOf(params.get("action"));
        JsonObject profile = findProfile(params.get("profile"));
        if (profile == null) {
            return error("Unknown profile");
        }
        String profileId = profile.get("id").getAsString();
        Set<String> registered = tokens.computeIfAbsent(profileId, k -> new LinkedHashSet<>());
        switch (action) {
            case "register": {
                String token = params.get("token");
                if (token == null || token.isEmpty()) {
                    return error("token is required");
                }
                boolean added = registered.add(token);
                JsonObject answer = success();
                answer.addProperty("token", token);
                answer.addProperty("new", added);
                return answer;
            }
            case "update": {
                String oldToken = params.get("old_token");
                String newToken = params.get("new_token");
                if (!registered.remove(oldToken)) {
                    return error("Token is not registered");
                }
                if (newToken == null || newToken.isEmpty()) {
                    return error("new_token is required");
                }
                registered.add(newToken);
                Set<String> topics = subscriptions.remove(profileId + "/" + oldToken);
                if (topics != null) {
                    subscriptions.put(profileId + "/" + newToken, topics);
                }
                JsonObject answer = success();
                answer.addProperty("token", newToken);
                return answer;
            }
            case "subscribe":
            case "unsubscribe": {
                String token = params.get("token");
                String topic = params.get("topic");
                if (!registered.contains(token)) {
                    return error("Token is not registered");
                }
                if (findTopic(profile, topic) == null) {
                    return error("Unknown topic");
                }
                Set<String> topics = subscriptions.computeIfAbsent(profileId + "/" + token, k -> new LinkedHashSet<>());
                if (action.equals("subscribe")) {
                    topics.add(topic);
                } else {
                    topics.remove(topic);
                }
                JsonObject answer = success();
                answer.addProperty("topic", topic);
                answer.addProperty("subscribed", topics.contains(topic));
                return answer;
            }
            default:
                return error("Unknown action " + action);
        }
    }

    /** The profile's topics (or the one asked for) with whether the token is subscribed to each. */
    private JsonObject subscriptionData(Map<String, String> params) {
        JsonObject profile = findProfile(params.get("profile"));
        if (profile == null) {
            return error("Unknown profile");
        }
        String profileId = profile.get("id").getAsString();
        String token = params.get("token");
        if (!tokens.getOrDefault(profileId, Set.of()).contains(token)) {
            return error("Token is not registered");
        }
        String only = params.get("topic");
        Set<String> subscribed = subscriptions.getOrDefault(profileId + "/" + token, Set.of());
        JsonArray topics = new JsonArray();
        for (JsonElement element : profile.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject().deepCopy();
            String id = topic.get("id").getAsString();
            if (only == null || only.isEmpty() || only.equals(id)) {
                topic.addProperty("subscribed", subscribed.contains(id));
                topics.add(topic);
            }
        }
        JsonObject answer = success();
        answer.addProperty("profile", profileId);
        answer.add("topics", topics);
        return answer;
    }

    private static JsonObject findTopic(JsonObject profile, String topicId) {
        return find(profile.getAsJsonArray("topics"), "id", topicId);
    }

    // AppMan profiles -----------------------------------------------------------------------------------------

    private JsonObject findProfile(String id) {
        return find(data.getAsJsonArray("profiles"), "id", id);
    }

    private JsonObject profileList() {
        JsonArray profiles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            JsonObject profile = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", profile.get("id"));
            entry.add("title", profile.get("title"));
            entry.addProperty("latest_version", latest(profile).get("version").getAsInt());
            profiles.add(entry);
        }
        JsonObject answer = success();
        answer.add("profiles", profiles);
        return answer;
    }

    private JsonObject profileVersions(String id) {
        JsonObject profile = findProfile(id);
        if (profile == null) {
            return error("Unknown profile");
        }
        JsonArray versions = new JsonArray();
        for (JsonElement element : profile.getAsJsonArray("versions")) {
            JsonObject version = new JsonObject();
            version.add("version", element.getAsJsonObject().get("version"));
            version.add("published", element.getAsJsonObject().get("published"));
            versions.add(version);
        }
        JsonObject answer = success();
        answer.addProperty("id", id);
        answer.add("versions", versions);
        return answer;
    }

    /** One published version of a profile (0 or no version: the latest) for a platform. */
    private JsonObject profileVersion(Map<String, String> params) {
        JsonObject profile = findProfile(params.get("id"));
        if (profile == null) {
            return error("Unknown profile");
        }
        int wanted = parseInt(params.get("version"));
        JsonObject version = wanted <= 0 ? latest(profile) : null;
        for (JsonElement element : profile.getAsJsonArray("versions")) {
            if (element.getAsJsonObject().get("version").getAsInt() == wanted) {
                version = element.getAsJsonObject();
            }
        }
        if (version == null) {
            return error("Version " + wanted + " is not published");
        }
        JsonObject answer = success();
        answer.add("id", profile.get("id"));
        answer.add("title", profile.get("title"));
        answer.add("version", version.get("version"));
        answer.addProperty("platform", params.getOrDefault("platform", ""));
        answer.add("items", version.get("items"));
        answer.add("topics", profile.get("topics"));
        return answer;
    }

    private static JsonObject latest(JsonObject profile) {
        JsonObject latest = null;
        for (JsonElement element : profile.getAsJsonArray("versions")) {
            if (latest == null || element.getAsJsonObject().get("version").getAsInt() > latest.get("version").getAsInt()) {
                latest = element.getAsJsonObject();
            }
        }
        return latest;
    }

    // AppMan purchases ----------------------------------------------------------------------------------------

    /** Verifies a store purchase: the product must be sold by the profile and the payload a known purchase of it. */
    private JsonObject verifyPurchase(Map<String, String> params) {
        if (!"verify".equals(params.get("action"))) {
            return error("Unknown action " + params.get("action"));
        }
        JsonObject profile = findProfile(params.get("profile_id"));
        if (profile == null) {
            return error("Unknown profile");
        }
        String productId = params.get("product_id");
        JsonObject product = null;
        for (JsonElement element : profile.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return error("Unknown product " + productId);
        }
        for (JsonElement element : data.getAsJsonArray("purchases")) {
            JsonObject purchase = element.getAsJsonObject();
            if (purchase.get("payload").getAsString().equals(params.get("payload"))
                    && purchase.get("product_id").getAsString().equals(productId)
                    && purchase.get("platform").getAsString().equals(params.get("platform"))) {
                JsonObject answer = success();
                answer.addProperty("product_id", productId);
                answer.add("service_id", product.get("service_id"));
                answer.addProperty("user_email", params.getOrDefault("user_email", ""));
                return answer;
            }
        }
        return error("Purchase could not be verified");
    }

    // plumbing ------------------------------------------------------------------------------------------------

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", message);
        return answer;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }
}
