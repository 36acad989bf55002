/*
 * A Glide bitmap transformation. transform resolves the target size, returns the input unchanged
 * when it already has that size, and otherwise draws the input through a scaling matrix into a
 * bitmap taken from Glide's pool. equals, hashCode and updateDiskCacheKey all derive from the ID
 * and the two dimensions. As a result, Glide's memory and disk caches treat instances with equal
 * sizes as the same transformation, and instances with different sizes as distinct.
 */
package com.evsanor.pressreader.android.core.graphics.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Stretches the image to the given width and height, each axis scaled on its own (no aspect ratio kept). A
 * width or height of 0 or less takes the target's size instead.
 */
public class FitXYTransformation extends BitmapTransformation {

    private static final String ID = "PR_FitXYTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    /**
     * FILTER_BITMAP_FLAG smooths pixels when they are scaled, and DITHER_FLAG softens banding when
     * drawing into lower-depth configs.
     */
    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final Paint DEFAULT_PAINT = new Paint(PAINT_FLAGS);

    private final int width;
    private final int height;

    public FitXYTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, new FitXYTransformation(0, 200) with a Glide target of 300x400 produces
        // 300x200.
        final int targetWidth = width > 0 ? width : outWidth;
        final int targetHeight = height > 0 ? height : outHeight;
        if (toTransform.getWidth() == targetWidth && toTransform.getHeight() == targetHeight) {
            // Returning the same bitmap tells Glide that no new bitmap was made, so nothing is
            // pooled or recycled.
            return toTransform;
        }

        final Matrix m = new Matrix();
        // A 100x50 source scaled to 300x200 gets x scale 3 and y scale 4, stretching it unevenly.
        m.setScale((float) targetWidth / (float) toTransform.getWidth(),
                (float) targetHeight / (float) toTransform.getHeight());

        // getConfig can return null. The RGB_565 fallback has no alpha channel.
        final Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565;
        Bitmap result = pool.get(targetWidth, targetHeight, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, m, DEFAULT_PAINT);
        // Detaching the canvas leaves result unreferenced by it before the bitmap is handed to
        // Glide.
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FitXYTransformation)) {
            return false;
        }
        FitXYTransformation other = (FitXYTransformation) o;
        return other.width == width && other.height == height;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + width) * 31 + height;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The 8 bytes are width then height, each a big-endian int, which is ByteBuffer's default
        // order.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
    }
}
