package com.evsanor.pressreader.android.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * JsonRequestHelper against a JSON server on 127.0.0.1: the address it builds, the body it sends,
 * and how it reads success, empty and error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestHelperTest {
    private HttpServer server;
    private String baseUrl;
    private String lastMethod;
    private String lastUri;
    private String lastContentType;
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastUri = exchange.getRequestURI().toString();
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastBody = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            int status;
            String answer;
            if (path.endsWith("/limited")) {
                status = 429;
                answer = "{\"message\":\"Too many downloads\"}";
            } else if (path.endsWith("/empty")) {
                status = 204;
                answer = "";
            } else {
                status = 200;
                answer = "{\"echo\":" + (lastBody.isEmpty() ? "null" : lastBody) + "}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        installServiceLocatorContext();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsTokenParametersAndJsonBody() {
        JsonObject body = new JsonObject();
        body.addProperty("limit", 5);

        JsonElement result = new JsonRequestHelper(baseUrl, null, "v1/books/search")
                .setToken("tok")
                .appendQueryParameter("q", "a b")
                .appendQueryParameterIfNotNull("skip", null)
                .setRequestBody(body)
                .post()
                .blockingGet();

        assertEquals("POST", lastMethod);
        assertEquals("/v1/books/search?accessToken=tok&q=a%20b", lastUri);
        assertEquals("application/json", lastContentType);
        assertEquals(5, result.getAsJsonObject().getAsJsonObject("echo").get("limit").getAsInt());
    }

    @Test
    public void emptyAnswerIsJsonNull() {
        JsonElement result = new JsonRequestHelper(baseUrl, null, "v1/items/empty")
                .setNoToken()
                .delete()
                .blockingGet();

        assertEquals("DELETE", lastMethod);
        assertEquals("/v1/items/empty", lastUri);
        assertTrue(result.isJsonNull());
    }

    @Test
    public void errorStatusFailsWithJsonException() {
        try {
            new JsonRequestHelper(baseUrl, null, "v1/purchase/limited")
                    .setNoToken()
                    .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
                    .setRequestBody("a=1")
                    .post()
                    .blockingGet();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            JsonException cause = (JsonException) e.getCause();
            assertEquals(429, cause.getResponseCode());
            assertEquals("Too many downloads", cause.getMessage());
            assertEquals("a=1", lastBody);
            assertEquals("application/x-www-form-urlencoded; charset=UTF-8", lastContentType);
        }
    }

    @Test
    public void acceptLanguageUsesNetLanguageCode() {
        assertEquals("he-IL", JsonRequestHelper.getAcceptLanguage(new Locale("iw", "IL")));
        assertEquals("fr", JsonRequestHelper.getAcceptLanguage(new Locale("fr")));
    }

    private static String read(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * JsonException reads its strings through ServiceLocator's context; a locator holding only the
     * context stands in for the app's.
     */
    private static void installServiceLocatorContext() throws Exception {
        if (ServiceLocator.getInstance() != null) {
            return;
        }
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        ServiceLocator locator = (ServiceLocator) unsafe.allocateInstance(ServiceLocator.class);
        Field context = ServiceLocator.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(locator, RuntimeEnvironment.getApplication());
        Field instance = ServiceLocator.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, locator);
    }
}
