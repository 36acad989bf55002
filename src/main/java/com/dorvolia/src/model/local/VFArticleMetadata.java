/*
 * Holds an article's address, title, subtitle and thumbnail address, fixed at construction with
 * getters only; nothing here checks them, so any may be null.
 */
package com.dorvolia.src.model.local;

import java.net.URL;

/**
 * The host article a comments container belongs to.
 */
public class VFArticleMetadata {
    /**
     * As java.net.URL, a malformed address fails where the caller builds it, not here.
     */
    private final URL url;
    private final String title;
    private final String subtitle;
    private final URL thumbnailUrl;

    public VFArticleMetadata(URL url, String title, String subtitle, URL thumbnailUrl) {
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnailUrl = thumbnailUrl;
    }

    public URL getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public URL getThumbnailUrl() {
        return thumbnailUrl;
    }
}
