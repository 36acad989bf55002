/*
 * Runs MultipartUtility against an in-process HTTP server on a loopback port the OS picks. The
 * server's single handler stores the request's Content-Type, Authorization and body in fields,
 * then answers 201 with a Location header and no body. The tests read the response through the
 * utility's connection and then check the stored request: the first sends a file with extra
 * headers, the second streams bytes with a progress callback. setUp starts a fresh server before
 * each test and tearDown stops it, so the stored fields only ever describe the current test's
 * request.
 */
package com.evsanor.pressreader.android.utils.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart upload to a server on 127.0.0.1, in the two forms the logs and image uploads use.
 */
public class MultipartUtilityTest {
    /**
     * Written on the server's handler thread and read by the test after getResponseCode returns;
     * the handler reads the request before it sends the response.
     */
    private HttpServer server;
    private URL url;
    private String lastContentType;
    private String lastAuthorization;
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port; a backlog of 0 leaves the queue size to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            // The whole body is read before answering, so it has been stored by the time the
            // client sees the response code.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Location", "http://files/uploaded.log");
            // A length of -1 sends no response body; only the status and the Location header reach
            // the client.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        // The real port is read back from the server, since port 0 was requested.
        url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/v1/upload");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void fileIsPostedAsOnePartWithTheGivenHeaders() throws Exception {
        File file = File.createTempFile("app", ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("log line");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "token-1");

        MultipartUtility multipart = new MultipartUtility(url, true, headers);
        multipart.addFilePart(file.getName(), file, false);
        HttpURLConnection connection = multipart.getConnection();
        // Reading the response code makes the connection finish sending the request and wait for
        // the answer.
        assertEquals(201, connection.getResponseCode());
        // The header is written as Location but read as location, and HttpURLConnection's header
        // lookup ignores case.
        assertEquals("http://files/uploaded.log", connection.getHeaderField("location"));
        multipart.close();

        // Takes everything after boundary= in the header, so for "multipart/form-data; boundary=X"
        // it yields X; the body's first and last lines are then checked against that same X.
        String boundary = lastContentType.substring(lastContentType.indexOf("boundary=") + "boundary=".length());
        assertTrue(lastContentType.startsWith("multipart/form-data"));
        assertEquals("token-1", lastAuthorization);
        assertTrue(lastBody.startsWith("--" + boundary + "\r\n"));
        assertTrue(lastBody.contains("name=\"" + file.getName() + "\"; filename=\"" + file.getName() + "\""));
        assertTrue(lastBody.contains("Content-Type: application/octet-stream\r\n"));
        // The file's text follows the part headers and is followed by CRLF and the closing
        // delimiter, which ends with two dashes and CRLF.
        assertTrue(lastBody.endsWith("\r\nlog line\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void streamProgressAddsUpToTheWholeStream() throws Exception {
        // One-element arrays, because a Java lambda may only capture effectively final locals but
        // still needs to add to these counts.
        int[] sent = {0};
        int[] total = {0};
        MultipartUtility multipart = new MultipartUtility(url, false);
        // The callback receives each chunk's size plus the total, so summing the first argument
        // has to reach 10000 exactly, with no chunk counted twice or missed.
        multipart.addFilePart("PhotoFile", "avatar.jpg", new ByteArrayInputStream(new byte[10000]), (progress, all) -> {
            sent[0] += progress;
            total[0] = all;
        });
        assertEquals(201, multipart.getConnection().getResponseCode());
        multipart.close();

        assertEquals(10000, sent[0]);
        assertEquals(10000, total[0]);
        // The part for the .jpg name is typed image/jpeg, unlike the application/octet-stream part
        // of the first test.
        assertTrue(lastBody.contains("Content-Type: image/jpeg\r\n"));
    }
}
