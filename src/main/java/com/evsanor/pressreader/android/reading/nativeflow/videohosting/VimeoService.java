/*
 * Resolves Vimeo links. requestInfo fetches metadata from Vimeo's public JSON API over
 * HttpURLConnection and copies the first entry's title, thumbnail, size and link into a VideoInfo.
 * fastResolve builds a VideoInfo without any network call, deriving the id and a thumbnail URL
 * from the link itself. Both methods take the id from the URL's last path segment.
 */
package com.evsanor.pressreader.android.reading.nativeflow.videohosting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import timber.log.Timber;

class VimeoService implements VideoService {
    private static final String VIMEO_PREVIEW_TEMPLATE = "https://i.vimeocdn.com/video/%s_640.jpg";

    @Override
    public VideoInfo requestInfo(String fullUrl) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.id = extractId(fullUrl);
        videoInfo.type = VideoInfo.TYPE_VIMEO;

        // The id is inserted unescaped into the API path.
        String apiUrl = String.format("https://vimeo.com/api/v2/video/%s.json?format=json", videoInfo.id);
        try {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();

                // Only an HTTP 200 body is parsed; on any other status, or a body that is not an
                // array, the returned info carries just the id and type.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    JsonElement response = new JsonParser().parse(reader);
                    FileUtil.closeStream(reader);

                    if (response.isJsonArray()) {
                        JsonArray videos = response.getAsJsonArray();
                        // Only the first element of the array is read.
                        JsonObject video = videos.get(0).getAsJsonObject();

                        videoInfo.title = video.get("title").getAsString();
                        videoInfo.previewUrl = video.get("thumbnail_large").getAsString();
                        videoInfo.width = video.get("width").getAsInt();
                        videoInfo.height = video.get("height").getAsInt();
                        videoInfo.fullUrl = video.get("url").getAsString();
                    }
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Inside the outer try, so the connection is disconnected by the finally block before
            // the method returns.
            return videoInfo;
        } catch (Exception e) {
            Timber.e(e);
            // Any failure (I/O, parsing, missing field) is logged and rethrown unchecked, so
            // resolve emits it as an error.
            throw new RuntimeException(e);
        }
    }

    @Override
    public VideoInfo fastResolve(String url) {
        // The anonymous subclass's initializer sets the inherited public fields; the preview URL
        // comes from a fixed CDN template plus the id, with no request.
        return new VideoInfo() {{
            fullUrl = url;
            type = TYPE_VIMEO;
            id = extractId(url);
            previewUrl = String.format(Locale.US, VIMEO_PREVIEW_TEMPLATE, extractId(url));
        }};
    }

    private String extractId(String videoUrl) {
        return videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
    }

    @Override
    public boolean test(String fullUrl) {
       // A plain substring check, so any URL containing the host name anywhere is claimed.
       return fullUrl.contains("vimeo.com");
    }
}
