/*
 * Settings for loading a newspaper thumbnail. Subclasses supply the URL parameters and the Glide
 * request for a view, and prepareImage is a hook that by default returns the bitmap unchanged.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.graphics.Bitmap;
import android.view.View;

import androidx.collection.LruCache;

import com.bumptech.glide.RequestBuilder;

import timber.log.Timber;

public abstract class NewspapersThumbnailParams implements Cloneable {

    public int width;
    public int height;
    public ImageLoaderManager.Scale scale = ImageLoaderManager.Scale.Width;
    public boolean loadOldCachedImage;
    public LruCache<String, Bitmap> cache;
    public boolean nullImage = true;

    /**
     * A shallow Object copy, so clones share the same cache instance with the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
        }
        return o;
    }

    public abstract String getUrlParams();

    public abstract RequestBuilder<Bitmap> createRequest(View view);

    public Bitmap prepareImage(Bitmap bitmap) {
        return bitmap;
    }
}
