/*
 * Works out grid thumbnail sizes for the local store from the screen size, the display density,
 * whether the device is a tablet, and the padding of the issue shadow drawable. The constructor
 * reads the display metrics and then calls calculateThumbnailSize, which can be called again later
 * to recompute every size. HORIZONTAL orientation fits items down the available height, and
 * VERTICAL fits them across the available width. Thumbnail height is the width multiplied by 1.36
 * on phones and 1.0 on tablets.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalStoreThumbnailSize {
    private int mCountInColumn;
    private int mWidth;
    private int mHeight;
    private int mThumbnailWidth;
    private int mHeightListMode;
    private int mThumbnailWidthListMode;
    private boolean mHub;
    private final Rect rectShadow;

    private final int mDetailsPaddingHorizontal;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private boolean mIsLandscape;


    @IntDef({ HORIZONTAL, VERTICAL })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    public LocalStoreThumbnailSize(Context context, boolean isHub) {
        this(context, isHub, getDefaultOrientation());
    }

    public LocalStoreThumbnailSize(Context context, boolean isHub, @Orientation int orientation) {
        mHub = isHub;
        if (GlobalConfiguration.isTablet()) {
            mDetailsPaddingHorizontal = (int) (16 * GlobalConfiguration.DPI);
        } else {
            mDetailsPaddingHorizontal = (int) (14 * GlobalConfiguration.DPI);
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics screenParams = new DisplayMetrics();
        display.getMetrics(screenParams);

        mIsLandscape = screenParams.widthPixels >= screenParams.heightPixels;

        // The drawable's content padding is the space the shadow takes around a thumbnail, and it
        // is subtracted when sizes are computed.
        rectShadow = ViewUtils.getContentPadding(context.getResources().getDrawable(R.drawable.issue_shadow));

        calculateThumbnailSize(screenParams.widthPixels, screenParams.heightPixels, orientation);
    }

    private static int getDefaultOrientation() {
        return !GlobalConfiguration.isTablet() ? VERTICAL : HORIZONTAL;
    }

    public int getThumbnailHeight() {
        // Example on a phone: a width of 490 gives (int)(490 * 1.36) = 666.
        return (int) (mThumbnailWidth * ratio());
    }

    public int getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    private float ratio() {
        return (GlobalConfiguration.isTablet() ? 1.0f : 1.36f);
    }

    private int baseThumbWidth() {
        return GlobalConfiguration.getDimensionSize(190);
    }

    /**
     * Only hub screens in portrait change the count. A low-density small tablet of 800x1024 has a
     * ratio of 1.28, which is below 1.4, so it gets one extra item.
     */
    private int getTabletCount(int screenWidth, int screenHeight, int countInColumn) {
        if (!mHub || mIsLandscape) return countInColumn;

        if (GlobalConfiguration.DPI <= 1.5f && GlobalConfiguration.isTabletSmall()) {
            // Nearly square small low-density tablets get one more item per column
            if ((float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight) < 1.4f) {
                countInColumn++;
            }
        }

        return countInColumn;
    }

    public void calculateThumbnailSize(int screenWidth, int screenHeight, @Orientation int orientation) {
        mIsLandscape = screenWidth >= screenHeight;

        mHeight = screenHeight;
        mWidth = screenWidth;

        if (orientation == HORIZONTAL) {
            float itemVerticalPadding = GlobalConfiguration.DPI * 44;

            float availHeight = screenHeight - itemVerticalPadding;
            // Example on a tablet: with a screen height of 1600 and DPI 2, availHeight = 1600 - 88
            // = 1512. If baseThumbWidth() returns 380, 1512 / 380 truncates to 3 items.
            mCountInColumn = Math.max(2, getTabletCount(
                    screenWidth,
                    screenHeight,
                    (int) (availHeight / (baseThumbWidth() * ratio()))));
            int shY = rectShadow.top + rectShadow.bottom;
            // Continuing the example with a shY of 20: (1532 / 3 - 20) / 1.0 = 490.67, which
            // truncates to a width of 490.
            mThumbnailWidth = (int) ((1.0f / ratio()) * (((availHeight + shY) / mCountInColumn) - rectShadow.top - rectShadow.bottom));

            // List rows are sized so that whole rows fill the height, with at least 2 rows: the
            // available height divided by how many 124-unit rows fit.
            mHeightListMode = (int) ((1.0f * availHeight) / Math.max(2, (int) (availHeight / GlobalConfiguration.getDimensionSize(124))));
            mThumbnailWidthListMode = mHeightListMode - GlobalConfiguration.getDimensionSize(14);
        } else {
            // Both side paddings and the horizontal shadow come off the width. For example, 1080 -
            // 2*42 - 10 = 986.
            float availWidth = screenWidth - 2 * mDetailsPaddingHorizontal - (rectShadow.left + rectShadow.right);

            mCountInColumn = Math.max(2,
                    getTabletCount(screenWidth,
                    screenHeight,
                    (int) (availWidth / baseThumbWidth())));
            // Continuing the example: if baseThumbWidth() returns 570, 986 / 570 = 1 is raised to
            // the minimum of 2, giving a width of 493.
            mThumbnailWidth = (int) ((1.0f * availWidth) / mCountInColumn);

            mThumbnailWidthListMode = GlobalConfiguration.getDimensionSize(75);
            mHeightListMode = mThumbnailWidthListMode + GlobalConfiguration.getDimensionSize(14);
        }
    }

    public int getDetailsPaddingHorizontal() {
        return mDetailsPaddingHorizontal;
    }

    public boolean getIsLandscape() {
        return mIsLandscape;
    }

    @Override
    public String toString() {
        return "Height=" + getThumbnailHeight() + " Width=" + getThumbnailWidth() + " Hub=" + mHub;
    }
}
