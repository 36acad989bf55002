/*
 * Scales a bitmap so its width matches the output width, keeping its aspect ratio, and draws it
 * from the top-left corner into a pooled bitmap of the output size, so any extra height is cut
 * from the bottom. Instances share one fixed identity for equality, hashing and the disk-cache
 * key.
 */
package com.evsanor.pressreader.android.core.graphics.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopCropTransformation extends BitmapTransformation {

    private static final String ID = "PR_TopCropTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final Paint DEFAULT_PAINT = new Paint(PAINT_FLAGS);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final Matrix m = new Matrix();
        // Only the width drives the scale, and there is no translation. For example, 200x300 into
        // 100x100 gives scale 0.5 and a 100x150 image, so the top 100 rows survive. If the scaled
        // height is below outHeight, the rows beneath it are not drawn.
        final float scale = (float) outWidth / (float) toTransform.getWidth();
        m.setScale(scale, scale);

        final Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, m, DEFAULT_PAINT);
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
