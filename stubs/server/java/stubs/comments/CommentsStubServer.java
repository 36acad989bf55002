// Stand-in for the Galveren comments API hosts of com/dorvolia/src/Constants.java: the main API (mainBasePath,
// api.galveren.co/v2/: bootstrap, OpenID Connect login, logout, users) and the live comments API (liveCommentsBasePath,
// livecomments.galveren.co/v4/livecomments/: containers, comment lists and replies, counts, trending, profiles, posting,
// likes). One JDK HttpServer on 127.0.0.1 at a port chosen at run time; answers are computed from the request and from
// the data file it ships, stubs/server/resources/stubs/comments/comments.json (site, users, containers, comments; read
// from the class path), kept in memory while it runs.
// The realtime event feed (websocket) and the other hosts are not stood in for.
package stubs.comments;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class CommentsStubServer {
    public static final String DATA_RESOURCE = "/stubs/comments/comments.json";
    private static final String MAIN_PREFIX = "/v2/";
    private static final String LIVE_PREFIX = "/v4/livecomments/";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final JsonObject site;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> containers = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /** session id -> user uuid */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private CommentsStubServer(JsonObject data) throws IOException {
        site = data.getAsJsonObject("site");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            // Galveren user ids are the last 12 hex digits of the uuid.
            String uuid = user.get("uuid").getAsString();
            user.addProperty("id", Long.parseLong(uuid.substring(uuid.length() - 12), 16));
            users.add(user);
        }
        for (JsonElement e : data.getAsJsonArray("containers")) {
            containers.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            comment.addProperty("date_created", now - (long) (comment.get("hours_ago").getAsDouble() * 3600));
            if (!comment.has("state")) {
                comment.addProperty("state", "visible");
            }
            for (String list : new String[]{"likes", "dislikes"}) {
                if (!comment.has(list)) {
                    comment.add(list, new JsonArray());
                }
            }
            comments.add(comment);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "comments-stub");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server over the shipped data file (or the file the comments.stub.data property names). */
    public static CommentsStubServer start() throws IOException {
        String override = System.getProperty("comments.stub.data");
        byte[] bytes;
        if (override != null) {
            bytes = Files.readAllBytes(Paths.get(override));
        } else {
            try (InputStream in = CommentsStubServer.class.getResourceAsStream(DATA_RESOURCE)) {
                if (in == null) {
                    throw new IOException("No " + DATA_RESOURCE + " on the class path");
                }
                bytes = in.readAllBytes();
            }
        }
        JsonObject data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        CommentsStubServer stub = new CommentsStubServer(data);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** For Constants.mainBasePath. */
    public String mainBasePath() {
        return baseUrl() + MAIN_PREFIX;
    }

    /** For Constants.liveCommentsBasePath. */
    public String liveCommentsBasePath() {
        return baseUrl() + LIVE_PREFIX;
    }

    public String siteUUID() {
        return site.get("site_uuid").getAsString();
    }

    public String siteDomain() {
        return site.get("domain").getAsString();
    }

    public static void main(String[] args) throws Exception {
        CommentsStubServer stub = start();
        System.out.println("comments stub: main " + stub.mainBasePath() + " live comments " + stub.liveCommentsBasePath());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------

    private static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }

    private static Answer error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Answer(status, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            String actor = sessions.get(bearer(exchange));
            if (path.startsWith(MAIN_PREFIX)) {
                answer = main(method, segments(path.substring(MAIN_PREFIX.length())), body, actor, exchange);
            } else if (path.startsWith(LIVE_PREFIX)) {
                answer = live(method, segments(path.substring(LIVE_PREFIX.length())), query, body, actor);
            } else {
                answer = error(404, "Unknown path " + path);
            }
        } catch (RuntimeException e) {
            answer = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.body == null ? new byte[0] : gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Main API: {domain}/bootstrap/v2, {domain}/users/login/openidconnect, {domain}/users/logout, {domain}/users/{id}
    private Answer main(String method, List<String> seg, String body, String actor, HttpExchange exchange) {
        if (seg.isEmpty() || !seg.get(0).equalsIgnoreCase(siteDomain())) {
            return error(404, "Unknown site domain");
        }
        String route = method + " " + String.join("/", seg.subList(1, seg.size()));
        if (route.equals("POST bootstrap/v2")) {
            JsonObject settings = new JsonObject();
            for (String key : new String[]{"sdk_enabled", "minimum_android_sdk_version", "minimum_ios_sdk_version", "show_more_character_limit", "dislikes_enabled"}) {
                settings.add(key, site.get(key));
            }
            JsonObject result = new JsonObject();
            result.addProperty("site_uuid", siteUUID());
            result.add("settings", settings);
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            return ok(answer);
        }
        if (route.equals("POST users/login/openidconnect")) {
            String token = JsonParser.parseString(body).getAsJsonObject().get("token").getAsString();
            JsonObject user = userByEmail(emailOfToken(token));
            if (user == null) {
                return error(401, "Invalid OpenID Connect token");
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, user.get("uuid").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("session_id", sessionId);
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            answer.add("user", user);
            return ok(answer);
        }
        if (route.equals("DELETE users/logout")) {
            if (actor == null) {
                return error(401, "Not logged in");
            }
            sessions.remove(bearer(exchange));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "logged_out");
            return ok(answer);
        }
        if (method.equals("GET") && seg.size() == 3 && seg.get(1).equals("users")) {
            JsonObject user = userByUUID(seg.get(2));
            if (user == null) {
                return error(404, "User not found");
            }
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            return ok(answer);
        }
        return error(404, "Unknown main API call " + route);
    }

    // Live comments API, every path under {siteUUID}/
    private Answer live(String method, List<String> seg, Map<String, String> query, String body, String actor) {
        if (seg.isEmpty() || !seg.get(0).equalsIgnoreCase(siteUUID())) {
            return error(404, "Unknown site");
        }
        List<String> s = seg.subList(1, seg.size());
        String route = method + " " + String.join("/", s);
        if (route.equals("POST content-containers/comment-count-and-status/by-container-ids")) {
            JsonArray answer = new JsonArray();
            for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject container = containerBy("container_id", id.getAsString());
                JsonObject count = new JsonObject();
                count.addProperty("containerId", id.getAsString());
                count.addProperty("commentCount", container == null ? 0 : visibleComments(container).size());
                answer.add(count);
            }
            return ok(answer);
        }
        if (route.equals("GET contentcontainer/id")) {
            String id = query.get("container_id");
            JsonObject container = containerBy("container_id", id);
            if (container == null) {
                container = containerBy("origin_url", id);
            }
            return container == null ? error(404, "Container not found") : ok(containerJson(container));
        }
        if (route.equals("GET trending")) {
            return ok(trending(query));
        }
        if (method.equals("GET") && s.size() == 2 && (s.get(1).equals("profile") || s.get(1).equals("recent"))) {
            return userActivity(s.get(0), s.get(1), query);
        }
        // {containerUUID}/...
        JsonObject container = s.isEmpty() ? null : containerBy("content_container_uuid", s.get(0));
        if (container == null) {
            return error(404, "Unknown call " + route);
        }
        List<String> rest = s.subList(1, s.size());
        if (rest.equals(List.of("comments"))) {
            if (method.equals("GET")) {
                return ok(page(topLevel(container), query, actor));
            }
            return post(container, null, body, actor);
        }
        if (rest.size() >= 2 && (rest.get(0).equals("comments") || rest.get(0).equals("content"))) {
            JsonObject comment = commentByUUID(container, rest.get(1));
            if (comment == null) {
                return error(404, "Comment not found");
            }
            String action = rest.size() > 2 ? rest.get(2) : "";
            if (rest.get(0).equals("comments") && action.isEmpty() && method.equals("POST")) {
                return post(container, comment, body, actor);
            }
            if (action.equals("single") && method.equals("GET")) {
                return ok(commentJson(comment, actor));
            }
            if (action.equals("direct") && method.equals("GET")) {
                return ok(page(replies(comment), query, actor));
            }
            if (action.equals("like") || action.equals("dislike")) {
                return react(comment, action, method.equals("POST"), actor);
            }
            if (action.equals("edit") && method.equals("POST")) {
                return edit(comment, body, actor);
            }
        }
        return error(404, "Unknown call " + route);
    }

    // ---------------------------------------------------------------------------------------------

    private Answer post(JsonObject container, JsonObject parent, String body, String actor) {
        if (actor == null) {
            return error(401, "Sign in to comment");
        }
        if (isExpired(container)) {
            return error(403, "Commenting is closed");
        }
        String text = JsonParser.parseString(body).getAsJsonObject().get("content").getAsString().trim();
        if (text.isEmpty()) {
            return error(400, "Empty comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("content_uuid", UUID.randomUUID().toString());
        comment.addProperty("container_id", container.get("container_id").getAsString());
        if (parent != null) {
            comment.addProperty("parent_uuid", parent.get("content_uuid").getAsString());
        }
        comment.addProperty("actor_uuid", actor);
        comment.addProperty("content", text);
        comment.addProperty("date_created", System.currentTimeMillis() / 1000);
        comment.addProperty("state", "visible");
        comment.add("likes", new JsonArray());
        comment.add("dislikes", new JsonArray());
        synchronized (comments) {
            comments.add(comment);
        }
        return new Answer(201, commentJson(comment, actor));
    }

    private Answer edit(JsonObject comment, String body, String actor) {
        if (actor == null) {
            return error(401, "Sign in to edit");
        }
        if (!actor.equals(comment.get("actor_uuid").getAsString())) {
            return error(403, "Only the author can edit a comment");
        }
        comment.addProperty("content", JsonParser.parseString(body).getAsJsonObject().get("content").getAsString());
        comment.addProperty("edited", true);
        return new Answer(204, null);
    }

    private Answer react(JsonObject comment, String action, boolean add, String actor) {
        if (actor == null) {
            return error(401, "Sign in to " + action);
        }
        synchronized (comment) {
            JsonArray list = comment.getAsJsonArray(action + "s");
            JsonArray other = comment.getAsJsonArray((action.equals("like") ? "dislike" : "like") + "s");
            remove(list, actor);
            if (add) {
                list.add(actor);
                remove(other, actor);
            }
        }
        return new Answer(204, null);
    }

    private static void remove(JsonArray list, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsString().equals(value)) {
                list.remove(i);
            }
        }
    }

    /** Newest first; starting_from (unix seconds) continues after the previous page, limit caps the page. */
    private JsonObject page(List<JsonObject> list, Map<String, String> query, String actor) {
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("date_created").getAsLong()).reversed());
        long startingFrom = query.containsKey("starting_from") ? Long.parseLong(query.get("starting_from")) : Long.MAX_VALUE;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        JsonArray contents = new JsonArray();
        JsonObject usersById = new JsonObject();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : list) {
            if (c.get("date_created").getAsLong() < startingFrom && shown.size() < limit) {
                shown.add(c);
            }
        }
        for (JsonObject c : shown) {
            contents.add(commentJson(c, actor));
            JsonObject user = userByUUID(c.get("actor_uuid").getAsString());
            if (user != null) {
                usersById.add(user.get("uuid").getAsString(), user);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("contents", contents);
        answer.add("users", usersById);
        int remaining = 0;
        for (JsonObject c : list) {
            if (!shown.isEmpty() && c.get("date_created").getAsLong() < shown.get(shown.size() - 1).get("date_created").getAsLong()) {
                remaining++;
            }
        }
        if (remaining > 0) {
            answer.addProperty("next", shown.get(shown.size() - 1).get("date_created").getAsLong());
        }
        return answer;
    }

    private JsonObject commentJson(JsonObject c, String actor) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"content_uuid", "parent_uuid", "actor_uuid", "state", "date_created"}) {
            if (c.has(key)) {
                json.add(key, c.get(key));
            }
        }
        boolean deleted = "deleted".equals(c.get("state").getAsString());
        json.addProperty("content", deleted ? "" : c.get("content").getAsString());
        json.addProperty("total_likes", c.getAsJsonArray("likes").size());
        json.addProperty("total_dislikes", c.getAsJsonArray("dislikes").size());
        json.addProperty("total_replies", replies(c).size());
        json.addProperty("is_pinned", c.has("pinned") && c.get("pinned").getAsBoolean());
        json.addProperty("is_edited", c.has("edited") && c.get("edited").getAsBoolean());
        JsonArray actions = new JsonArray();
        if (actor != null) {
            for (String action : new String[]{"like", "dislike"}) {
                for (JsonElement who : c.getAsJsonArray(action + "s")) {
                    if (who.getAsString().equals(actor)) {
                        actions.add(action);
                    }
                }
            }
        }
        json.add("actions", actions);
        return json;
    }

    private JsonObject containerJson(JsonObject container) {
        JsonObject json = new JsonObject();
        json.add("content_container_uuid", container.get("content_container_uuid"));
        json.add("container_id", container.get("container_id"));
        json.addProperty("total_visible_content", visibleComments(container).size());
        JsonObject settings = new JsonObject();
        if (container.has("expires_at")) {
            settings.add("expires_at", container.get("expires_at"));
        }
        json.add("settings", settings);
        return json;
    }

    /** Containers by number of comments made in the last content_container_window_days days (all time without it). */
    private JsonObject trending(Map<String, String> query) {
        long now = System.currentTimeMillis() / 1000;
        long since = query.containsKey("content_container_window_days")
                ? now - Math.min(Long.parseLong(query.get("content_container_window_days")), 100_000L) * 86400 : Long.MIN_VALUE;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        Map<JsonObject, Integer> counts = new LinkedHashMap<>();
        for (JsonObject container : containers) {
            int recent = 0;
            for (JsonObject c : visibleComments(container)) {
                if (c.get("date_created").getAsLong() >= since) {
                    recent++;
                }
            }
            if (recent > 0) {
                counts.put(container, recent);
            }
        }
        List<Map.Entry<JsonObject, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray trending = new JsonArray();
        for (Map.Entry<JsonObject, Integer> entry : ranked.subList(0, Math.min(limit, ranked.size()))) {
            JsonObject container = entry.getKey();
            JsonObject item = new JsonObject();
            item.add("container_id", container.get("container_id"));
            for (String key : new String[]{"origin_title", "origin_summary", "origin_url", "origin_image_url"}) {
                item.add(key, container.get(key));
            }
            item.addProperty("total_visible_contents", visibleComments(container).size());
            trending.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("trending", trending);
        return answer;
    }

    private Answer userActivity(String userUUID, String what, Map<String, String> query) {
        if (userByUUID(userUUID) == null) {
            return error(404, "User not found");
        }
        List<JsonObject> own = new ArrayList<>();
        int likes = 0;
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (c.get("actor_uuid").getAsString().equalsIgnoreCase(userUUID) && "visible".equals(c.get("state").getAsString())) {
                    own.add(c);
                    likes += c.getAsJsonArray("likes").size();
                }
            }
        }
        if (what.equals("recent")) {
            return ok(page(own, query, null));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_comments", own.size());
        answer.addProperty("total_likes", likes);
        return ok(answer);
    }

    // ---------------------------------------------------------------------------------------------

    private List<JsonObject> visibleComments(JsonObject container) {
        return commentsWhere(c -> c.get("container_id").getAsString().equals(container.get("container_id").getAsString())
                && "visible".equals(c.get("state").getAsString()));
    }

    private List<JsonObject> topLevel(JsonObject container) {
        return commentsWhere(c -> c.get("container_id").getAsString().equals(container.get("container_id").getAsString()) && !c.has("parent_uuid"));
    }

    private List<JsonObject> replies(JsonObject parent) {
        return commentsWhere(c -> c.has("parent_uuid") && c.get("parent_uuid").getAsString().equals(parent.get("content_uuid").getAsString()));
    }

    /** The comments that hold the condition, in their order. */
    private List<JsonObject> commentsWhere(java.util.function.Predicate<JsonObject> condition) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (condition.test(c)) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    private JsonObject commentByUUID(JsonObject container, String uuid) {
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (c.get("content_uuid").getAsString().equalsIgnoreCase(uuid)
                        && c.get("container_id").getAsString().equals(container.get("container_id").getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    private boolean isExpired(JsonObject container) {
        return container.has("expires_at") && container.get("expires_at").getAsLong() < System.currentTimeMillis() / 1000;
    }

    private JsonObject containerBy(String key, String value) {
        for (JsonObject container : containers) {
            if (value != null && container.has(key) && container.get(key).getAsString().equalsIgnoreCase(value)) {
                return container;
            }
        }
        return null;
    }

    private JsonObject userByUUID(String uuid) {
        for (JsonObject user : users) {
            if (user.get("uuid").getAsString().equalsIgnoreCase(uuid)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (email != null && user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** The token's email: the "email" claim of a JWT (signature not checked), or the token itself. */
    private static String emailOfToken(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JsonObject claims = JsonParser.parseString(payload).getAsJsonObject();
                return claims.has("email") ? claims.get("email").getAsString() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return token;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                list.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        return list;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
