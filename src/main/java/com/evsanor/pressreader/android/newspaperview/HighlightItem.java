/*
 * Draws and hit-tests one highlighted region of a newspaper page, kept in unscaled page
 * coordinates. The region is a link, search hit, article title or media item, chosen by the type
 * code. The draw(Canvas, float...) entry point maps the region to screen space and passes it to
 * draw(Canvas, RectF, ...), which picks a style per type; titles and search hits also get an
 * animated frame from drawFrame. Paints, drawables and their paddings are static, so every
 * instance shares them and changes their stroke width and alpha while drawing. Equality and
 * hashing use only the rectangle.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.MediaContent;
import com.evsanor.pressreader.android.di.ServiceLocator;

public class HighlightItem implements PageDisplayActiveRegion {
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_MEDIA_CONTENT = 3;

    /**
     * Shared by all instances; draw resets its stroke width to the current scale each time, so the
     * width from the last call stays in place.
     */
    private static final Paint mPaintLink = new Paint();
    private static final Paint mPaintFrame = new Paint();
    private static final Rect mTitleDrawablePadding = new Rect();
    private static final Rect mSearchHighlightePadding = new Rect();

    private static final GradientDrawable mTitleDrawable;

    static {
        int green = ServiceLocator.getInstance().getContext().getResources().getColor(R.color.pressreader_main_green);
        mPaintLink.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.highlight_link));
        mPaintFrame.setColor(green);
        mPaintFrame.setStrokeWidth(GlobalConfiguration.getDimensionSize(2));
        mTitleDrawable = (GradientDrawable) ServiceLocator.getInstance().getContext().getResources().getDrawable(R.drawable.highlight_drawable);
        // Translucent variant of the main green for the title background
        mTitleDrawable.setColor(green & 0x17ffffff);
        mTitleDrawable.getPadding(mTitleDrawablePadding);
    }

    private static final NinePatchDrawable mSearchHighlight = (NinePatchDrawable) ServiceLocator.getInstance().getContext().getResources().getDrawable(R.drawable.shadow_search);

    static {
        mSearchHighlight.getPadding(mSearchHighlightePadding);
    }

    private final int mType;
    /**
     * Page-space rectangle; it stays null when the type-only constructor is used, and getRect,
     * draw, intersects, equals and hashCode all read it.
     */
    private RectF mRect;
    private Object mActiveObject;

    public HighlightItem(RectF rect, int type, Object activeObject) {
        this.mRect = rect;
        this.mType = type;
        this.mActiveObject = activeObject;
    }

    /**
     * Leaves the rectangle and active object null, so draw, intersects, equals and hashCode need
     * the other constructor.
     */
    public HighlightItem(int type) {
        this.mType = type;
    }

    public RectF getRect() {
        return mRect;
    }

    @Override
    public RectF draw(Canvas canvas, float matrixR0, float matrixR2, float scaleFactor, float pageWidth, boolean isSelected, float alpha) {
        RectF rect = new RectF(mRect.left * scaleFactor + matrixR0, mRect.top * scaleFactor + matrixR2,
                matrixR0 + mRect.right * scaleFactor, matrixR2 + mRect.bottom * scaleFactor);
        draw(canvas, rect, scaleFactor, alpha);
        if (isSelected) {
            canvas.drawRect(rect, sSelectedPaint);
        }
        return rect;
    }

    public void draw(Canvas canvas, RectF rect, float scaleFactor, float alpha) {
        Drawable drawable;
        Rect padding;
        if (mType == TYPE_LINK) {
            // Links may stick out up to 3 scaled pixels past the canvas before being clamped, so
            // an underline at the edge stays visible.
            float inc = 3 * scaleFactor;
            if (rect.left < -inc) rect.left = -inc;
            if (rect.top < -inc) rect.top = -inc;
            if (rect.right > canvas.getWidth() + inc)
                rect.right = canvas.getWidth() + inc;
            if (rect.bottom > canvas.getHeight() + inc)
                rect.bottom = canvas.getHeight() + inc;
            if (rect.width() <= 0 || rect.height() <= 0)
                return;

            Paint paint = mPaintLink;
            // Thickness of the underline follows the zoom, 1 page pixel wide.
            paint.setStrokeWidth(1 * scaleFactor);
            canvas.drawLine(rect.left, rect.bottom, rect.right,
                    rect.bottom, paint);
        } else if (mType == TYPE_MEDIA_CONTENT) {
            ((MediaContent) mActiveObject).drawHighlight(canvas, null, scaleFactor, rect, mSearchHighlightePadding);
        } else {
            if (mType == TYPE_SEARCH) {
                drawable = mSearchHighlight;
                padding = mSearchHighlightePadding;
            } else {
                drawable = mTitleDrawable;
                padding = mTitleDrawablePadding;
            }
            // Grows the rect by the drawable's padding so the shadow or background sits outside
            // the text area. It is then clamped to at most one padding width past the canvas, and
            // it is skipped if nothing is left.
            rect.left -= padding.left;
            rect.right += padding.right;
            rect.top -= padding.top;
            rect.bottom += padding.bottom;

            if (rect.left < -padding.left)
                rect.left = -padding.left;
            if (rect.top < -padding.top)
                rect.top = -padding.top;
            if (rect.right > canvas.getWidth() + padding.right)
                rect.right = canvas.getWidth() + padding.right;
            if (rect.bottom > canvas.getHeight() + padding.bottom)
                rect.bottom = canvas.getHeight() + padding.bottom;

            if (rect.width() <= 0 || rect.height() <= 0)
                return;
            // Sets alpha on a drawable shared by all instances, which then keeps it for the next
            // item drawn.
            drawable.setAlpha((int) (255 * alpha));
            drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drawable.draw(canvas);
            drawFrame(canvas, rect, alpha);
        }
    }

    /**
     * Draws a frame that grows along each edge in the first half of the fade, then fades out. Each
     * line starts at a corner and runs around the outline. For alpha 0.25, the lines cover half of
     * each edge at full opacity. For alpha 0.75, the edges are full length with paint alpha 127.
     * At alpha 1 or more, no frame is drawn.
     */
    private void drawFrame(Canvas canvas, RectF rect, float alpha) {
        float intermediateAlpha = 2 * Math.min(alpha, 0.5f);
        int solidAlpha = 255;
        if (alpha > 0.5) {
            solidAlpha = (int) (255 - (2 * alpha - 1) * 255);
        }

        if (alpha < 1) {
            Paint p = mPaintFrame;
            p.setAlpha(solidAlpha);
            canvas.drawLine(rect.left, rect.bottom,
                    rect.left,
                    rect.bottom - (rect.bottom - rect.top) * intermediateAlpha,
                    p);
            canvas.drawLine(rect.right, rect.bottom,
                    rect.right - (rect.right - rect.left) * intermediateAlpha,
                    rect.bottom, p);
            canvas.drawLine(rect.right, rect.top, rect.right,
                    rect.top + (rect.bottom - rect.top)
                            * intermediateAlpha, p);
            canvas.drawLine(rect.left, rect.top, rect.left
                    + (rect.right - rect.left) * intermediateAlpha, rect.top, p);
        }
    }

    @Override
    public boolean intersects(RectF rect, float scaleFactor) {
        // Intersects on a scaled copy, so mRect is left unchanged; the argument is expected in
        // scaled page space without the translation used by draw.
        return new RectF(mRect.left * scaleFactor, mRect.top * scaleFactor, mRect.right * scaleFactor, mRect.bottom * scaleFactor).intersect(rect);
    }

    @Override
    public boolean intersects(float x, float y, float scaleFactor) {
        // Strict comparisons: a point lying exactly on an edge counts as outside.
        return x > mRect.left * scaleFactor && x < mRect.right * scaleFactor && y > mRect.top * scaleFactor && y < mRect.bottom * scaleFactor;
    }

    public Object getActiveObject() {
        return mActiveObject;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the rectangle is compared, so two items with equal rects but different types or
        // objects are equal.
        if (obj instanceof HighlightItem)
            return ((HighlightItem) obj).mRect.equals(this.mRect);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return mRect.hashCode();
    }

    public int getType() {
        return mType;
    }

    /**
     * Outline for the selected item; static blocks run in textual order, but it is only read from
     * draw, after class setup has finished.
     */
    private static final Paint sSelectedPaint;

    static {
        sSelectedPaint = new Paint();
        sSelectedPaint.setColor(Color.GRAY);
        sSelectedPaint.setStyle(Paint.Style.STROKE);
        sSelectedPaint.setStrokeWidth(3.0f);
    }
}
