/*
 * Produces a video thumbnail for Glide. The top of the source image is cut to the output aspect
 * ratio, scaled into a pooled bitmap of the output size, and then passed to
 * ArticleImageUtils.applyVideoPlayButton. All instances are interchangeable, so equality, the hash
 * and the disk-cache key all come from the fixed ID.
 */
package com.evsanor.pressreader.android.core.graphics.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;

import java.security.MessageDigest;

public class AddVideoLogoTransformation extends BitmapTransformation {

    private static final String ID = "PR_AddVideoLogoTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        // The source rect keeps the full source width and takes a height that matches the output
        // aspect ratio. For example, a source 400 wide with output 200x100 gives a ratio of 0.5
        // and fullHeight 200, so rows 0-199 are scaled down into 200x100.
        float heightRatio = outHeight * 1.0F / outWidth;
        float fullHeight = width * heightRatio;

        Rect inRect = new Rect(0, 0, width, (int)fullHeight);
        Rect outRect = new Rect(0, 0, outWidth, outHeight);

        final Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, inRect, outRect, null);
        canvas.setBitmap(null);
        ArticleImageUtils.applyVideoPlayButton(result);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddVideoLogoTransformation;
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
