/*
 * Resolves YouTube links. requestInfo queries the YouTube Data API with a key from a string
 * resource and the app's package and certificate headers. It reads the first item's snippet into a
 * VideoInfo and returns null when nothing usable comes back. fastResolve fills a VideoInfo offline
 * from the id and a fixed thumbnail template. Both methods get the id from extractId, which
 * accepts only 11-character matches and otherwise yields an empty string. test accepts every URL,
 * so in the resolver this service acts as the fallback.
 */
package com.evsanor.pressreader.android.reading.nativeflow.videohosting;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

class YoutubeService implements VideoService {
    public static final String YOU_TUBE_PREVIEW_TEMPLATE = "http://img.youtube.com/vi/%s/0.jpg";
    public static final String YOUTUBE_EXTRACT_PATTERN = "^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*";

    /**
     * Read once from a string resource when the service is constructed.
     */
    private final String api_key;

    public YoutubeService(Context context) {
        api_key = context.getString(R.string.google_play_service_api_key);
    }

    @Override
    public VideoInfo requestInfo(String fullUrl) {
        VideoInfo videoInfo = new VideoInfo();
        // May be an empty string when extractId finds no valid id, and that empty id still goes
        // into the request.
        videoInfo.id = extractId(fullUrl);
        videoInfo.type = VideoInfo.TYPE_YOUTUBE;

        String apiUrl = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", videoInfo.id, api_key);
        try {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();
                // The app's package name and certificate SHA-1 travel with the key on every
                // request.
                connection.setRequestProperty("X-Android-Package", ServiceLocator.getInstance().getGeneralInfo().getPackageName());
                connection.setRequestProperty("X-Android-Cert", ServiceLocator.getInstance().getGeneralInfo().getSHA1());

                JsonArray videoItems = null;
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    JsonElement response;
                    try {
                        response = new JsonParser().parse(reader);
                    } finally {
                        FileUtil.closeStream(reader);
                    }

                    // Reads the "items" array through JsonHelper; videoItems stays null when the
                    // status is not 200.
                    videoItems = JsonHelper.getAsJsonArray(response.getAsJsonObject(), "items");
                }

                // No video found or request failed
                if (videoItems == null || videoItems.size() <= 0) {
                    // A non-200 status or an empty result gives null rather than a partial object,
                    // unlike the Vimeo service.
                    return null;
                }

                JsonObject video = videoItems.get(0).getAsJsonObject();
                JsonObject snippet = video.getAsJsonObject("snippet");
                videoInfo.title = snippet.get("title").getAsString();
                // The caller's URL is kept as the link, since the API response is not read for
                // one.
                videoInfo.fullUrl = fullUrl;

                JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");
                JsonObject thumbnail = null;
                // Prefers the maxres thumbnail, then standard; if neither is present, the preview
                // URL and size stay unset.
                if (thumbnails.has("maxres")) {
                    thumbnail = thumbnails.getAsJsonObject("maxres");
                } else if (thumbnails.has("standard")) {
                    thumbnail = thumbnails.getAsJsonObject("standard");
                }

                if (thumbnail != null) {
                    videoInfo.previewUrl = JsonHelper.getAsString(thumbnail, "url");
                    videoInfo.width = JsonHelper.getAsInt(thumbnail, "width");
                    videoInfo.height = JsonHelper.getAsInt(thumbnail, "height");
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            // Parse or network failures are logged and rethrown unchecked, matching the Vimeo
            // service.
            throw new RuntimeException(e);
        }
        return videoInfo;
    }

    @Override
    public VideoInfo fastResolve(String url) {
        VideoInfo videoInfo = new VideoInfo() {{
            fullUrl = url;
            type = TYPE_YOUTUBE;
            id = extractId(url);
            // The preview URL is derived from the id alone; an empty id still produces a formatted
            // URL, with an empty segment.
            previewUrl = String.format(Locale.US, YOU_TUBE_PREVIEW_TEMPLATE, extractId(url));
        }};
        return videoInfo;
    }

    private String extractId(String videoUrl) {
        String youtubeLinkPattern = YOUTUBE_EXTRACT_PATTERN;
        // Null, blank, or non-http inputs return "" before any regex work.
        if (videoUrl == null || videoUrl.trim().length() <= 0 || !videoUrl.startsWith("http")) {
            return "";
        }
        // Compiled on every call and matched case-insensitively against the whole string.
        Pattern compiledPattern = Pattern.compile(youtubeLinkPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        if (matcher.matches()) {
            String videoId = matcher.group(1);
            // Only a capture of exactly 11 characters is accepted; any other length, or no match,
            // falls through to the empty string.
            if (videoId != null && videoId.length() == 11)
                return videoId;
        }
        return "";
    }

    @Override
    public boolean test(String fullUrl) {
        // Accepts every URL, so in VideoResolver this service catches whatever the Vimeo check
        // rejected.
        return true;
    }
}
