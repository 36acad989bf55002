/*
 * Keeps corner-radius, border and padding settings, and uses them to mask drawn content to a
 * rounded shape and to paint a rounded border. The settings come from parseAttributes or the
 * setters. getCornerRadiusX/Y turn the radius into pixels. clipCorners runs the caller's drawing
 * callback, masks the result through an offscreen layer, then calls drawBorder, which
 * RoundedFrameLayout also calls on its own. The one fill paint is restyled before each use,
 * because drawBorder switches it to stroke.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.evsanor.pressreader.android.R;

public class RoundedDrawer {
    /**
     * ABSOLUTE means the radius is in pixels; RELATIVE means it is a fraction of the padded width
     * or height, capped at 1.
     */
    public enum Mode {
        ABSOLUTE, RELATIVE
    }

    public enum RoundType {
        RoundAllCorners, RoundTopCorners
    }

    private int borderWidth;
    private int borderColor;

    private float cornerRadius;
    private Mode mode;
    private RoundType roundType = RoundType.RoundAllCorners;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint roundedPaint = new Paint(paint);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public void setCornerRadius(float cornerRadius, Mode mode) {
        this.cornerRadius = cornerRadius;
        this.mode = mode;
    }

    public void setBorder(int width, int color) {
        this.borderWidth = width;
        this.borderColor = color;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public RoundType getRoundType() {
        return roundType;
    }

    public Mode getMode() {
        return mode;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }


    /**
     * A dimension value gives a pixel radius and a plain float gives a relative one; any other
     * type, or a missing attribute, leaves the radius and mode unchanged. Border width and colour
     * default to 0, which keeps drawBorder from painting.
     */
    public void parseAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);

        TypedValue cornerRadiusValue = new TypedValue();
        if (styledAttributes.getValue(R.styleable.RoundedLayout_cornerRadius, cornerRadiusValue)) {
            if (cornerRadiusValue.type == TypedValue.TYPE_DIMENSION) {
                setCornerRadius(styledAttributes.getDimension(R.styleable.RoundedLayout_cornerRadius, 0), Mode.ABSOLUTE);
            } else if (cornerRadiusValue.type == TypedValue.TYPE_FLOAT) {
                setCornerRadius(styledAttributes.getFloat(R.styleable.RoundedLayout_cornerRadius, 0), Mode.RELATIVE);
            }
        }
        borderWidth = (int) styledAttributes.getDimension(R.styleable.RoundedLayout_borderWidth, 0);
        borderColor = styledAttributes.getColor(R.styleable.RoundedLayout_borderColor, 0);
        roundType = styledAttributes.getBoolean(R.styleable.RoundedLayout_roundOnlyTop, false) ?
                RoundType.RoundTopCorners : RoundType.RoundAllCorners;
        styledAttributes.recycle();
    }

    public float getCornerRadiusX(int width) {
        float radius = getCornerRadius();
        if (getMode() == Mode.RELATIVE) {
            // Example: radius 0.1 with width 200 gives 20 px, while radius 3 is capped to 1 and
            // gives the full 200.
            radius = Math.min(1, radius) * width;
        }
        return radius;
    }

    public float getCornerRadiusY(int height) {
        float radius = getCornerRadius();
        if (getMode() == Mode.RELATIVE) {
            radius = Math.min(1, radius) * height;
        }
        return radius;
    }

    public void clipCorners(Canvas canvas, int width, int height, Runnable drawChildren) {
        // Radii are worked out from the size inside the padding, so a relative radius scales with
        // the content area rather than the whole view.
        final int rx = (int) getCornerRadiusX(width - paddingLeft - paddingRight);
        final int ry = (int) getCornerRadiusY(height - paddingTop - paddingBottom);

        // If either radius truncates to 0 there is nothing to round, so children are drawn
        // unmasked; the border is drawn after both branches.
        if (rx > 0 && ry > 0) {
            RectF rect = new RectF(paddingLeft, paddingTop,
                    width - paddingRight, height - paddingBottom);

            // Children are drawn straight to the canvas first, and the layer saved below then acts
            // as a mask over what they left.
            drawChildren.run();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff000000);
            roundedPaint.setColor(0xff000000);
            // With DST_IN, restoring the layer keeps the canvas pixels only where the layer is
            // opaque, so anything outside the shape drawn into it is erased.
            roundedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


            //Draw to transparent area
            int saved = canvas.saveLayer(new RectF(0, 0, width, height), roundedPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(0x00000000);
            if (roundType == RoundType.RoundAllCorners) {
                canvas.drawRoundRect(rect, rx, ry, paint);
            } else if (roundType == RoundType.RoundTopCorners) {
                canvas.drawPath(topRoundedPath(rect, rx, ry), paint);
            }
            canvas.restoreToCount(saved);
        } else {
            drawChildren.run();
        }

        drawBorder(canvas, width, height);
    }

    /**
     * Traces the rect leftward along the top, down the left side, right along the bottom and up
     * the right side, with quadratic curves only at the two top corners. Radii are clamped to
     * between 0 and half the side, so a 100x40 rect with ry 30 gets ry 20 and vertical straight
     * runs of 0.
     */
    private Path topRoundedPath(RectF rect, float validRx, float validRy) {
        Path path = new Path();

        if (validRx < 0) validRx = 0;
        if (validRy < 0) validRy = 0;
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;

        if (validRx > width / 2) validRx = width / 2;
        if (validRy > height / 2) validRy = height / 2;
        float widthMinusCorners = width - (2 * validRx);
        float heightMinusCorners = height - (2 * validRy);

        path.moveTo(rect.right, rect.top + validRy);

        path.rQuadTo(0, -validRy, -validRx, -validRy); // topUpRight
        path.rLineTo(-widthMinusCorners, 0); // top
        path.rQuadTo(-validRx, 0, -validRx, validRy); //topLeftUp
        path.rLineTo(0, heightMinusCorners); // left
        path.rLineTo(0, validRy); // leftDown
        path.rLineTo(width, 0); // bottom
        path.rLineTo(0, -validRy); // bottomUp

        path.rLineTo(0, -heightMinusCorners); // right
        path.close();//Given close, last lineto can be removed.
        return path;
    }

    void drawBorder(Canvas canvas, int width, int height) {
        if (borderWidth > 0 && borderColor != 0) {
            final int rx = (int) getCornerRadiusX(width - paddingLeft - paddingRight);
            final int ry = (int) getCornerRadiusY(height - paddingTop - paddingBottom);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // Half the stroke, rounded up, pulls the rect inward, so the whole stroke lies inside
            // the padded area that RoundedFrameLayout's outline clips to.
            int b = -(borderWidth + 1) / 2;

            // Example: borderWidth 3 gives b = -2, so each edge moves 2 px in from the padding.
            RectF rect = new RectF(paddingLeft - b, paddingTop - b,
                    width - paddingRight + b, height - paddingBottom + b);
            canvas.drawRoundRect(rect, rx, ry, paint);
        }
    }
}
