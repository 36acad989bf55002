/*
 * A GlideUrl that carries a second key, the given key prefixed with "thumbnail", alongside the
 * URL. Equality and hashing include both the superclass state and that key. Instances come only
 * from thumbnailUrl, because the constructor is private.
 */
package com.evsanor.pressreader.android.core.graphics.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Objects;

public class GlideThumbnailUrl extends GlideUrl {

    private String mCacheKey;

    private GlideThumbnailUrl(String url, String cacheKey) {
        super(url);

        mCacheKey = cacheKey;
    }

    /**
     * Overrides GlideUrl's cache key, so cached data for a thumbnail is keyed by the prefixed key
     * instead of the URL. toString below still returns the superclass's URL-based key.
     */
    public String getCacheKey() {
        return mCacheKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GlideThumbnailUrl that = (GlideThumbnailUrl) o;
        return Objects.equals(mCacheKey, that.mCacheKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mCacheKey);
    }

    @NonNull
    @Override
    public String toString() {
        return super.getCacheKey();
    }

    public static GlideUrl thumbnailUrl(String baseUrl, String key) {
        // Example: baseUrl "a/" and key "k1" give the URL "a/k1" and the cache key "thumbnailk1".
        return new GlideThumbnailUrl(baseUrl + key, "thumbnail" + key);
    }

}
