/*
 * Serves image files over the local HTTP server, using only the request line of each connection.
 * handleRequest reads lines until one starts with "GET ", takes the path from it and asks the
 * subclass's getFile for the matching file. A null result gets a bare 404. Otherwise the server
 * sends headers with a JPEG content type and the file's length, then the raw bytes. getBaseUrl
 * builds the URL prefix from the port the base class bound.
 */
package com.evsanor.pressreader.android.utils.webserver;

import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import timber.log.Timber;

public abstract class HttpLocalWebServerImages extends HttpLocalWebServerBase {

    @Override
    protected void handleRequest(Socket socket) {
        BufferedReader in = null;
        PrintWriter out = null;
        File file = null;

        try {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

            String input;
            // Lines before the first GET are skipped, and reading stops at that GET, so later
            // headers are never read. A connection that closes before any GET leaves file null and
            // gets a 404.
            while ((input = in.readLine()) != null) {
                if (input.startsWith("GET ")) {

                    // For "GET /a.jpg HTTP/1.1", the last space ends the path, giving "/a.jpg".
                    // For "GET /a.jpg", the last space is at index 3, so ind > 4 fails and
                    // everything after "GET " is used.
                    int ind = input.lastIndexOf(" ");
                    if (ind > 4) {
                        file = getFile(input.substring(4, ind).trim());
                    } else {
                        file = getFile(input.substring(4));
                    }
                    break;
                }
            }

            if (file == null) {
                out.write("HTTP/1.1 404\n\n");
                out.flush();
            } else {
                out.write("HTTP/1.1 200 OK\n");
                out.write("Content-Type: image/jpeg\n");
                out.write("Cache-Control: public, no-transform\n");
                out.write("Content-Length: " + file.length() + "\n");
                out.write("\n");
                // The headers are flushed through the writer before raw bytes go straight to the
                // socket stream, so they arrive first.
                out.flush();

                byte[] buffer = new byte[10240];
                int read;
                DataInputStream in1 = null;
                try {
                    in1 = new DataInputStream(new FileInputStream(file));
                    while ((read = in1.read(buffer)) > 0) {
                        socket.getOutputStream().write(buffer, 0, read);
                    }
                } finally {
                    FileUtil.closeStream(in1);
                }
                socket.getOutputStream().flush();
                out.write("\n");
            }
        } catch (Throwable e) {
            Timber.e(e);
            // Rethrowing lets the base class's accept loop log the error again and still close the
            // socket.
            throw new RuntimeException(e);
        } finally {
            FileUtil.closeStream(in);
            FileUtil.closeStream(out);
        }
    }

    protected abstract File getFile(String relativeUrl);

    /**
     * Uses mPort as set by start; before start succeeds, the port is 0.
     */
    public String getBaseUrl(){
        return "http://localhost:" + mPort + "/localeImages";
    }

}
