/*
 * Static, stateless helpers for views. They turn pinch-outs into clicks, measure the display and
 * view rectangles, tint or gray drawables, and size paddings and margins. Screen size and the
 * newspaper padding values read the application context and user settings from ServiceLocator.
 * Sizes given in units go through GlobalConfiguration.getDimensionSize before use.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public class ViewUtils {
    /**
     * Callback for scroll changes, receiving the scrolled object and its new left and top.
     */
    public interface ScrollListener {
        void onScrollChanged(Object object, int l, int t);
    }

    public static FrameLayout createItemSeparator(Context context) {
        FrameLayout line = new FrameLayout(context);
        // A one-unit-tall, full-width grey line inset 16 units on each side. Its LinearLayout
        // params only take effect under a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalConfiguration.getDimensionSize(1));
        params.setMargins(GlobalConfiguration.getDimensionSize(16), 0, GlobalConfiguration.getDimensionSize(16), 0);
        line.setLayoutParams(params);
        line.setBackgroundResource(R.color.grey_10);
        return line;
    }

    /**
     * Makes a pinch that ends with a scale factor of 1 or more perform the view's click, for
     * example 1.2 clicks and 0.8 does not. This replaces any touch listener already on the view.
     */
    public static void zoomInPerformAsClick(final View view) {
        ScaleGestureDetector.SimpleOnScaleGestureListener gestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                try {
                    if (detector.getScaleFactor() >= 1.0f) {

                        view.performClick();
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
        };
        // Errors from the detector are logged and reported as not handled instead of escaping
        // touch dispatch.
        ScaleGestureDetector gestureDetector = new ScaleGestureDetector(view.getContext(), gestureListener) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean result = false;
                try {
                    result = super.onTouchEvent(event);
                } catch (Throwable e) {
                    Timber.e(e);
                }

                return result;
            }
        };
        // Every event goes through the detector so it sees the whole gesture. Its result is
        // returned only for multi-pointer events other than cancel. Single-finger events return
        // false, so they still reach the view's normal touch handling.
        view.setOnTouchListener((v, event) -> {

            final boolean result = gestureDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1) {
                v.requestFocus();
                if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                    return result;
                }
            }
            return false;
        });
    }

    /**
     * Reads the default display size in pixels. It falls back to the older getWidth and getHeight
     * when getSize is missing at runtime.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager) ServiceLocator.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();

        try {
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            Timber.e(e);
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        return new Pair<>(size.x, size.y);
    }

    public static int getOrientation() {
        Pair<Integer, Integer> size = getScreenSize();

        // Returns 1 when width exceeds height and 0 otherwise, so a square screen gives 0. For
        // example, 1920x1080 gives 1.
        return (size.first > size.second ? 1 : 0);
    }

    /**
     * Overwrites visibleRect with the window's visible display frame. It fills screenRect with the
     * view bounds relative to that frame. Example: a 100x50 view at screen (30,200) with the frame
     * at (0,24) gives (30,176,130,226).
     */
    public static void getViewAbsLocation(View view, Rect screenRect, Rect visibleRect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.getWindowVisibleDisplayFrame(visibleRect);

        screenRect.left = location[0] - visibleRect.left;
        screenRect.top = location[1] - visibleRect.top;
        screenRect.right = screenRect.left + view.getWidth();
        screenRect.bottom = screenRect.top + view.getHeight();
    }

    public static Rect getViewAbsLocation(View view, Activity activity) {
        Rect retValue = new Rect();

        // The rectangle built from the decor view size is overwritten by the visible display frame
        // inside the helper, so its values never reach the result.
        getViewAbsLocation(view, retValue, new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight()));

        return retValue;
    }

    /**
     * Tints the menu item's icon and sets it back. A null item or null icon is ignored.
     */
    public static void multiplyMenuIconWithColor(MenuItem item, int accentColor) {
        if (item == null)
            return;

        Drawable icon = item.getIcon();
        if (icon != null) {
            icon = multiplyDrawableWithColor(icon, accentColor);
            item.setIcon(icon);
        }
    }

    public static void clearCache(LruCache lruCache) {
        if (lruCache == null)
            return;

        // An exception during eviction is logged rather than thrown to the caller.
        try {
            lruCache.evictAll();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static Drawable multiplyDrawableWithColor(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not tint other
            // drawables from the same resource. Callers must use the returned instance.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static ColorFilter grayScaleColorFilter() {
        // setSaturation(0) overwrites every entry, so the starting values have no effect. The
        // filter maps colours to gray and keeps alpha.
        ColorMatrix matrix = new ColorMatrix(new float[]{0, 0, 0, 0, 0,
                                                         0, 0, 0, 0, 0,
                                                         0, 0, 1, 0, 0,
                                                         0, 0, 0, 1, 0
                                                        });
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Zero when single tap toggles zoom. Otherwise it is the navigation bar's top height plus 2
     * pixels.
     */
    public static int getPaddingTop() {
        int retValue = 0;
        if (!ServiceLocator.getInstance().getUserSettings().isSingleTapToggleZoom()) {
            retValue = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height);
            retValue += 2;

        }
        return retValue;
    }


    public static int getPaddingBottom() {
        int retValue = 0;
        if (!ServiceLocator.getInstance().getUserSettings().isSingleTapToggleZoom()) {
            // Tablets use a fixed 44 units and phones use the bottom navigation height plus 8
            // units. Both then add 2 pixels, and the result is 0 when single tap toggles zoom.
            if (GlobalConfiguration.isTablet())
                retValue = GlobalConfiguration.getDimensionSize(44);
            else
                retValue = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height) +
                        GlobalConfiguration.getDimensionSize(8);
            retValue += 2;

        }
        return retValue;
    }

    /**
     * Starts from the drawable's own padding, which requires a non-null drawable. Left, right and
     * top are raised to at least 8 × DPI pixels, while bottom keeps the drawable's value. Example:
     * DPI 2.0 with left padding 10 gives a left of 16.
     */
    public static Rect getContentPadding(Drawable drawable) {
        Rect padding = new Rect();
        drawable.getPadding(padding);
        final float dpi = GlobalConfiguration.DPI * 8;
        final int minimumMargin = (int) dpi;
        padding.left = Math.max(minimumMargin, padding.left);
        padding.right = Math.max(minimumMargin, padding.right);
        padding.top = Math.max(minimumMargin, padding.top);
        return padding;
    }

    /**
     * Walks up from child, adding each view's left and top until it reaches parent, so parent must
     * be an ancestor of child. The size is the measured one, not the laid-out one. Example: a
     * 40x40 child at (5,10) inside a container at (20,30) in parent gives (25,40,65,80).
     */
    public static Rect childFrameInParent(View child, ViewGroup parent) {
        Rect childFrame = new Rect(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        View currenChild = child;
        ViewGroup currentParent;
        while (currenChild != parent && currenChild != null) {
            childFrame.offset(currenChild.getLeft(), currenChild.getTop());
            currentParent = (ViewGroup) currenChild.getParent();
            currenChild = currentParent;
        }
        return childFrame;
    }


    /**
     * Changes margins only when the layout params support them. requestLayout makes the new
     * margins take effect.
     */
    public static void setMargins(final View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


}
