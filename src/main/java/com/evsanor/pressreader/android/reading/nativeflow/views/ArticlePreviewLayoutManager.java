/*
 * Sizes the area an article preview may use and chooses which of an article's flow images best
 * fills a top image slot. The constructor fixes maxWidth and maxHeight through init. findBestImage
 * then scales each image to maxWidth and keeps the best one that passes the size limits.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.LayoutRect;

public class ArticlePreviewLayoutManager {

    /**
     * Target height-to-width ratio of the top image slot: a 1000 px wide slot is 670 px high.
     */
    public static final float TOPIMAGE_TARGET_FACTOR = 0.67f;

    private static final float MAX_HEIGHT_FACTOR = 0.8f;

    public int maxWidth;

    public int maxHeight;

    public ArticlePreviewLayoutManager(Context context, int width, int height) {
        init(context, width, height);
    }

    /**
     * Portrait images and images narrower than 150 keep the given width. Every other image,
     * including a null image or a null rect, gets the width divided by GlobalConfiguration.DPI.
     */
    public static int getReducedWidth(Image image, int width) {
        if (image != null && image.getRect() != null && (image.getRect().width < image.getRect().height || image.getRect().width < 150)) {
            return width;
        } else {
            return (int) (width / GlobalConfiguration.DPI);
        }
    }

    /**
     * A zero width or height falls back to the screen size. Height is always cut to 80%, e.g. 1000
     * px gives maxHeight 800.
     */
    public void init(Context c, int width, int height) {
        if (width == 0 || height == 0) {
            DisplayMetrics screenMetrics = c.getResources().getDisplayMetrics();
            maxWidth = screenMetrics.widthPixels;
            maxHeight = (int) (MAX_HEIGHT_FACTOR * screenMetrics.heightPixels);
        } else {
            maxWidth = width;
            maxHeight = (int) (MAX_HEIGHT_FACTOR * height);
        }
    }

    /**
     * Returns null when the article has no flow images or none passes the limits. E.g. maxWidth
     * 1000, maxHeight 800: a 500x400 image scales by 2 to 800 high, which is within 1000, so it
     * qualifies with ratio 0.8, off target by 0.13.
     */
    public Image findBestImage(Article article) {
        final Point targetSize = new Point(maxWidth, (int) (TOPIMAGE_TARGET_FACTOR * maxWidth));
        final int imageTargetSize = Math.max(maxWidth, maxHeight);

        final float MAX_SCALE = 7.0f;
        final float MAX_ASPECT_RATIO = 4.0f;

        LayoutRect res = null;
        float bestScale = 0.0f;
        float bestAspectRatio = 0.0f;
        Image bestImg = null;

        for (Image image : article.getImagesForFlow()) {
            // Float division: a zero-width rect gives an infinite scale and fails the scale limit.
            float scale = targetSize.x * 1.0f / image.getRect().width;
            float aspectRatio = image.getRect().width * 1.0f / image.getRect().height;
            float height = image.getRect().height * scale;
            // An image must keep its scaled height within the larger of maxWidth and maxHeight,
            // need no more than 7x upscaling, and be less than 4:1 wide. Of those, the height to
            // width ratio closest to 0.67 wins, unless the current best falls well short of the slot
            // height.
            if (height <= imageTargetSize && scale <= MAX_SCALE && aspectRatio < MAX_ASPECT_RATIO
                    && (res == null ||
                    Math.abs(1.0f / aspectRatio - TOPIMAGE_TARGET_FACTOR) < Math.abs(1.0f / bestAspectRatio - TOPIMAGE_TARGET_FACTOR) ||
                    height < targetSize.y && (targetSize.y / (res.height * bestScale)) < 0.6f)) {
                res = image.getRect();
                bestScale = scale;
                bestAspectRatio = aspectRatio;
                bestImg = image;
            }
        }

        return bestImg;
    }
}
