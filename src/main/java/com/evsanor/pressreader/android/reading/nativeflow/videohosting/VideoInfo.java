/*
 * Mutable holder for a resolved video's title, preview image URL, size, link, host type and id,
 * filled in by the video services.
 */
package com.evsanor.pressreader.android.reading.nativeflow.videohosting;

public class VideoInfo {
    public static final String TYPE_YOUTUBE = "YouTube";
    public static final String TYPE_VIMEO = "Vimeo";

    public String title;
    public String previewUrl;
    public int width;
    public int height;
    public String fullUrl;
    public String type;
    public String id;
}
