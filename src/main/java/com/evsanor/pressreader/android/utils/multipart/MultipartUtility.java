/*
 * Sends one file to a URL as a multipart/form-data POST over HttpURLConnection. The constructor
 * sets up the connection and the boundary. Either addFilePart overload writes one part: the
 * header, the file bytes and the closing boundary, and then it closes the request stream. Because
 * that closing boundary ends the body, each instance carries one part. The caller then reads the
 * response through getConnection and calls close to disconnect.
 */
package com.evsanor.pressreader.android.utils.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import timber.log.Timber;

/**
 * Posts one file as a multipart/form-data request. The connection is opened by the constructor;
 * addFilePart writes the whole body, after which getConnection gives the response.
 */
public class MultipartUtility {

    /**
     * Part headers and boundary lines end in CRLF, as the multipart format requires.
     */
    private static final String LINE_FEED = "\r\n";
    /**
     * Serves as both the read block size and the chunk length in streaming mode.
     */
    private static final int BUFFER_SIZE = 4096;

    public interface UploadListener {
        /**
         * Called after each written block; progress is the size of that block, total the size of
         * the file.
         */
        void onProgress(int progress, int total);
    }

    /**
     * Takes the form ===<millis>===. It must not occur inside the file bytes, or the body would
     * appear to end early.
     */
    private final String mBoundary;
    private final HttpURLConnection mConnection;

    public MultipartUtility(URL url, boolean chunked) throws IOException {
        this(url, chunked, null);
    }

    /**
     * chunked streams the body as it is written instead of buffering it whole first.
     */
    public MultipartUtility(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        mBoundary = "===" + System.currentTimeMillis() + "===";
        // openConnection does not connect yet, so every request property must be set before
        // getOutputStream is first called.
        mConnection = (HttpURLConnection) url.openConnection();
        mConnection.setUseCaches(false);
        mConnection.setDoOutput(true);
        mConnection.setDoInput(true);
        mConnection.setRequestMethod("POST");
        if (chunked) {
            mConnection.setChunkedStreamingMode(BUFFER_SIZE);
        }
        // Set before the custom headers, so a Content-Type in headers replaces this one, and the
        // boundary with it.
        mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * guessContentType gives the part the content type its file name suggests; otherwise, or when
     * none is known, it is application/octet-stream.
     */
    public void addFilePart(String fieldName, File file, boolean guessContentType) throws IOException {
        String contentType = guessContentType ? URLConnection.guessContentTypeFromName(file.getName()) : null;
        try (InputStream inputStream = new FileInputStream(file)) {
            // No listener is passed, so total goes unused on this path.
            writeFilePart(fieldName, file.getName(), contentType, inputStream, (int) file.length(), null);
        }
    }

    /**
     * This overload always guesses the content type from fileName and closes the given stream,
     * even when writing throws.
     */
    public void addFilePart(String fieldName, String fileName, InputStream inputStream, UploadListener listener) throws IOException {
        try {
            writeFilePart(fieldName, fileName, URLConnection.guessContentTypeFromName(fileName), inputStream, inputStream.available(), listener);
        } finally {
            inputStream.close();
        }
    }

    private void writeFilePart(String fieldName, String fileName, String contentType, InputStream inputStream,
                               int total, UploadListener listener) throws IOException {
        // The first getOutputStream call sends the request headers, after which the request
        // properties are fixed.
        OutputStream outputStream = mConnection.getOutputStream();
        String header = "--" + mBoundary + LINE_FEED +
                "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED +
                "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + LINE_FEED +
                "Content-Transfer-Encoding: binary" + LINE_FEED +
                LINE_FEED;
        outputStream.write(header.getBytes(StandardCharsets.UTF_8));

        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        // Copies blocks of up to 4096 bytes until the end of the stream. For example, reads of
        // 4096, 4096 and 1808 bytes for a 10,000-byte file give three onProgress calls, so callers
        // add up progress to track the total.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            if (listener != null) {
                listener.onProgress(bytesRead, total);
            }
        }

        // The leading CRLF ends the file data, and the trailing -- marks this as the last
        // boundary, which closes the body.
        String trailer = LINE_FEED + "--" + mBoundary + "--" + LINE_FEED;
        outputStream.write(trailer.getBytes(StandardCharsets.UTF_8));
        outputStream.flush();
        // Closing the stream finishes the request, and the response is read afterwards through
        // getConnection.
        outputStream.close();
    }

    public HttpURLConnection getConnection() {
        return mConnection;
    }

    /**
     * Errors from disconnect are only logged, so close does not throw them.
     */
    public void close() {
        try {
            mConnection.disconnect();
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
