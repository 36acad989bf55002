// Stand-in for Marfeel Compass (com.marfeel.compass), which no registry here serves: the media item data that
// com.common.MarfeelModule builds.
package com.marfeel.compass.core.model.multimedia;

public final class MultimediaMetadata {
    private final boolean isLive;
    private final String title;
    private final String description;
    private final String thumbnail;
    private final String url;
    private final String authors;
    private final long publishTime;
    private final int duration;

    public MultimediaMetadata(boolean isLive, String title, String description, String thumbnail, String url,
                              String authors, long publishTime, int duration) {
        this.isLive = isLive;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.url = url;
        this.authors = authors;
        this.publishTime = publishTime;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "MultimediaMetadata(isLive=" + isLive + ", title=" + title + ", description=" + description
                + ", thumbnail=" + thumbnail + ", url=" + url + ", authors=" + authors + ", publishTime=" + publishTime
                + ", duration=" + duration + ")";
    }
}
