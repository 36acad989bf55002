// Stand-in for the reader SDK's two outside servers: the XML command API "DQ"
// (DeliveryQueue.ashx; core/net/HttpRequestHelper.java, network/requesthelper/DqRequestHelper.kt)
// and the JSON REST API "OnlineServices" (base URL from the DQ get-base-urls command;
// core/resources/ResourceUrl.java, core/net/BaseUrlService.java, core/net/*Service), plus the
// issue file hosts the downloader reads. One local HTTP server (JDK com.sun.net.httpserver).
package stubs.reader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The reader's servers on 127.0.0.1 at a port chosen at run time:
 * <pre>
 *   ReaderServer server = new ReaderServer();
 *   String base = server.start();          // "http://127.0.0.1:PORT/"
 *   ...
 *   server.stop();
 * </pre>
 * Paths:
 * <ul>
 *   <li>POST any path other than /os/ and /files/ (e.g. {@code /<server_path>/DeliveryQueue.ashx},
 *       see {@link #dqUrl()}): DQ commands ({@link DqHandler}).</li>
 *   <li>/os/...: OnlineServices JSON ({@link OnlineServices}); get-base-urls names
 *       {@code base + "os/"} as the "online-view" service, so ResourceUrl.ONLINE_SERVICES and every
 *       Service.onlineViewUrl point back here.</li>
 *   <li>GET /files/...: licences, PDFs, layouts, page images, audio and resource zips ({@link IssueFiles}).</li>
 * </ul>
 * <b>How the app is pointed here.</b> A DQ request goes to {@code HttpRequestHelper.getServerUrl(service)}
 * (DqRequestHelper likewise): the Service's own serverUrl when it has one, else the HostResolver.
 * PRHostResolver builds {@code <AppConfiguration.oemParams.hostUrl>/<R.string.server_path>/DeliveryQueue.ashx},
 * hostUrl being the OEM setting R.string.host_url, which the remote configuration may replace at start
 * (AppConfigurationRCUAdapter) and which is read on every request. So the start command and tests set
 * {@code ServiceLocator.getInstance().getAppConfiguration().getOemParams().setHostUrl(server.baseUrl())}
 * (any path is accepted, so server_path may hold anything); register-device and every later request of a
 * normally registered Service then come here. Service.serverUrl is set only for a Service registered with
 * an explicit server address (DeviceAuthorizationChecker.setServerUrl, whose URL the registration passes as
 * its override URL and Service.create stores as serverUrl); {@link #dqUrl()} works there too. Each
 * registration answers {@code <service-url>} = {@link #dqUrl()} (Service.url) and get-base-urls names
 * {@link #onlineServicesUrl()} as "online-view", which becomes Service.onlineViewUrl and
 * ResourceUrl.ONLINE_SERVICES, the base of JsonRequestHelper and the Retrofit services. No host named in
 * the code is edited.
 * <p>
 * Data: stubs/server/resources/reader/data.json (classpath /reader/data.json, else that file from
 * the working directory). Account: ada@reader.test / s3cret-pass (premium). What requests change
 * (devices, orders, library deliveries, comments, collections, favourites, new accounts) is kept
 * in memory for the server's life.
 */
public class ReaderServer {

    /** A computed answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;    // a redirect's target

        Reply(int status, String contentType, byte[] body) {
            this(status, contentType, body, null);
        }

        Reply(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    private final ReaderData data;
    private final DqHandler dq;
    private final OnlineServices os;
    private final IssueFiles files;
    private HttpServer http;
    private volatile String baseUrl;
    private volatile boolean verbose = Boolean.getBoolean("stubs.reader.verbose");

    public ReaderServer() {
        data = ReaderData.load();
        dq = new DqHandler(data, this);
        os = new OnlineServices(data, this);
        files = new IssueFiles(data, this);
    }

    /** Starts on 127.0.0.1 at a free port; returns the base URL ("http://127.0.0.1:PORT/"). */
    public synchronized String start() throws IOException {
        if (http != null) return baseUrl;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reader-stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The DQ endpoint every registration hands out as the Service's server URL. */
    public String dqUrl() {
        return baseUrl + "dq/DeliveryQueue.ashx";
    }

    /** The OnlineServices base ("online-view" in get-base-urls). */
    public String onlineServicesUrl() {
        return baseUrl + "os/";
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    void log(String line) {
        if (verbose) System.out.println("[reader-stub] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Reply reply;
            if (path.startsWith("/os/")) {
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (!"GET".equals(method) && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    query.putAll(query(new String(body, StandardCharsets.UTF_8)));
                }
                log(method + " " + path);
                reply = os.handle(method, path.substring("/os/".length()), query, body,
                        ex.getRequestHeaders().getFirst("Authorization"));
            } else if (path.startsWith("/files/")) {
                log("GET " + path);
                reply = files.get(path, query);
            } else if ("POST".equals(method)) {
                reply = new Reply(200, "text/xml; charset=utf-8", dq.handle(body));
            } else {
                reply = null;
            }
            if (reply == null) reply = new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            // a repeated parameter (Retrofit's list @Query, e.g. in=2&in=9) keeps every value, comma-joined
            q.merge(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
        }
        return q;
    }

    /** Runs the server until killed: {@code java stubs.reader.ReaderServer}. */
    public static void main(String[] args) throws Exception {
        ReaderServer s = new ReaderServer();
        s.setVerbose(true);
        System.out.println(s.start());
        Thread.currentThread().join();
    }
}
