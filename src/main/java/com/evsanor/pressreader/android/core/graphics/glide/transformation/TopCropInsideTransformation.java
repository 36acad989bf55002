/*
 * Scales a bitmap to fill the output size exactly while keeping its aspect ratio, and crops
 * whatever overflows. Images relatively wider than the target are centred horizontally, and taller
 * ones are pinned to the top so only the bottom is cut. The result is drawn into a pooled bitmap
 * with a filtering, dithering paint, and all instances share one fixed cache identity.
 */
package com.evsanor.pressreader.android.core.graphics.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopCropInsideTransformation extends BitmapTransformation {
    private static final String ID = "PR_TopCropInsideTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final Paint DEFAULT_PAINT = new Paint(PAINT_FLAGS);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source already at the output size is returned as is, with no drawing and no pooled
        // bitmap.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final Matrix m = new Matrix();
        final float scale;
        final float dx;
        // Cross-multiplying compares aspect ratios without division. A 400x200 source into 100x100
        // gives 40000 > 20000, so scale is 0.5, the scaled width is 200, and dx=(100-200)*0.5=-50
        // trims both sides. A 200x400 source takes the else branch: scale 0.5 gives 100x200 and
        // the lower half is dropped.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dx = 0;
        }
        m.setScale(scale, scale);
        // The offset is rounded by adding 0.5 before the int cast.
        m.postTranslate((int) (dx + 0.5f), 0);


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
        return o instanceof TopCropInsideTransformation;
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
