/*
 * Draws a round button behind its image: a filled disc with a thin outline, plus a translucent
 * ring that grows outward while the view is pressed and shrinks when released. onSizeChanged fixes
 * the centre and radii. setPressed swaps the fill to a slightly lighter colour and restarts an
 * ObjectAnimator on the animationProgress property. Each animation frame calls
 * setAnimationProgress, which invalidates so that onDraw repaints the ring at its new radius. init
 * must create the paints before setColor runs, since setColor writes to all three.
 */
package com.evsanor.pressreader.android.accounts.authorization.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsanor.pressreader.android.accounts.R;

public class OvalButton extends AppCompatImageView {

    private int pressedColor;
    private int defaultColor = Color.BLACK;

    /**
     * Pressed ring thickness in pixels, which is also the gap between the disc edge and the view
     * bounds; it defaults to 4dp and can be overridden by btn_pressedRingWidth.
     */
    private int pressedRingWidth;
    private int pressedRingRadius;

    private int outerRadius;
    private Paint circlePaint;
    private Paint strokePaint;
    private Paint focusPaint;

    private int centerX;
    private int centerY;

    /**
     * Current outward offset of the pressed ring in pixels, animated between 0 and
     * pressedRingWidth.
     */
    private float animationProgress;

    private ObjectAnimator pressedAnimator;

    private static final int PRESSED_RING_ALPHA = 75;
    private static final int PRESSED_COLOR_LIGHTUP = 10;

    private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    private static final int DEFAULT_STROKE_WIDTH = 1;

    private static final int ANIMATION_TIME_ID = android.R.integer.config_shortAnimTime;

    public OvalButton(Context context) {
        super(context);
        init(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OvalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // The null check covers calls made before init has created the paint.
        if (circlePaint != null)
            circlePaint.setColor(pressed ? pressedColor : defaultColor);

        if (pressed)
            showPressedRing();
        else
            hidePressedRing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the ring is painted first so that, at progress 0, the disc drawn next
        // covers it. Example with a 100x80 view and an 8px ring: outerRadius 40, pressedRingRadius
        // 28, disc radius 32; at full progress the ring's centre line is at 36, so its 8px stroke
        // spans 32 to 40, just outside the disc and inside the bounds.
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, focusPaint);
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, circlePaint);
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, strokePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // Puts the resting ring's centre line at outerRadius minus 1.5 ring widths, with integer
        // halving, so its stroke ends at the disc edge.
        pressedRingRadius = outerRadius - pressedRingWidth - pressedRingWidth / 2;
    }

    @SuppressWarnings("unused")
    public float getAnimationProgress() {
        return animationProgress;
    }

    @SuppressWarnings("unused")
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setColor(int color) {
        defaultColor = color;
        pressedColor = getHighlightColor(defaultColor);
        circlePaint.setColor(defaultColor);
        strokePaint.setColor(defaultColor);
        focusPaint.setColor(defaultColor);
        // Paint.setColor replaces the alpha with the colour's own alpha, so the ring alpha must be
        // reapplied afterwards.
        focusPaint.setAlpha(PRESSED_RING_ALPHA);
        invalidate();
    }

    public void setBorderColor(int color) {
        strokePaint.setColor(color);
        focusPaint.setColor(color);
        focusPaint.setAlpha(PRESSED_RING_ALPHA);
    }

    private void hidePressedRing() {
        // Always animates from a full ring down to zero.
        pressedAnimator.setFloatValues(pressedRingWidth, 0f);
        pressedAnimator.start();
    }

    private void showPressedRing() {
        // Starts from the current progress, so a press during a shrink grows the ring from where
        // it is.
        pressedAnimator.setFloatValues(animationProgress, pressedRingWidth);
        pressedAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        float shadowRadius = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalButton);
            // The dimension is truncated to whole pixels and stays 0 when the attribute is absent;
            // the shadow's downward offset is half of it.
            shadowRadius = (int) a.getDimension(R.styleable.OvalButton_btn_shadowRadius, 0f);
            a.recycle();
        }
        circlePaint.setShadowLayer(shadowRadius, 0.0f, shadowRadius / 2f, getResources().getColor(R.color.grey_light_4));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STROKE_WIDTH, getResources().getDisplayMetrics()));

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStyle(Paint.Style.STROKE);
        // 4dp converted to pixels and truncated, e.g. 8 on a screen of density 2.0.
        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalButton);
            pressedRingWidth = (int) a.getDimension(R.styleable.OvalButton_btn_pressedRingWidth, pressedRingWidth);
            a.recycle();
        }

        // Must come after strokePaint and focusPaint are created; it also seeds pressedColor.
        setColor(Color.BLACK);

        focusPaint.setStrokeWidth(pressedRingWidth);

        int pressedAnimationTime = getResources().getInteger(ANIMATION_TIME_ID);
        // Both values are placeholders; showPressedRing and hidePressedRing set the real values
        // before each start.
        pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0.0f, 0.0f);
        pressedAnimator.setDuration(pressedAnimationTime);
    }

    private int getHighlightColor(int color) {
        // Lightens each RGB channel by 10, capped at 255, and keeps alpha: 0xFF202020 becomes
        // 0xFF2A2A2A, and a channel of 250 becomes 255.
        int alpha = Math.min(255, Color.alpha(color));
        int r = Math.min(255, Color.red(color) + PRESSED_COLOR_LIGHTUP);
        int g = Math.min(255, Color.green(color) + PRESSED_COLOR_LIGHTUP);
        int b = Math.min(255, Color.blue(color) + PRESSED_COLOR_LIGHTUP);
        return Color.argb(alpha, r, g, b);
    }

}
