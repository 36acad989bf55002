/*
 * A FrameLayout that clips itself and its children to a rounded outline and paints a RoundedDrawer
 * border over them. Corner clipping comes from the outline set in init together with
 * setClipToOutline, and dispatchDraw adds only the border. Padding changes are copied into the
 * drawer, so the outline, the border and the drawer all use the same content rect.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {
    private final RoundedDrawer roundedDrawer;
    private boolean roundEnabled = true;

    public RoundedFrameLayout(Context context) {
        super(context);
        roundedDrawer = new RoundedDrawer();
        init();
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundedDrawer = new RoundedDrawer();
        init();
        // Attributes are parsed after init, which is fine because the outline provider reads the
        // drawer only when an outline is requested.
        roundedDrawer.parseAttributes(context, attrs);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundedDrawer = new RoundedDrawer();
        init();
        roundedDrawer.parseAttributes(context, attrs);
    }




    private void init() {
        updateDrawerPadding();
        setWillNotCacheDrawing(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                final int width = getWidth();
                final int height = getHeight();
                if (isRoundEnabled()) {
                    final RoundedDrawer roundedDrawer = getRoundedDrawer();
                    // The outline radius is taken from the full view width, not the padded width;
                    // RELATIVE 0.1 on a 300-wide view gives 30.
                    final float radius = roundedDrawer.getCornerRadiusX(width);

                    Rect rect = new Rect(getPaddingLeft(), getPaddingTop(),
                            width - getPaddingRight(), height - getPaddingBottom());

                    // Push the bottom edge down so only the top corners appear rounded
                    if (roundedDrawer.getRoundType() == RoundedDrawer.RoundType.RoundTopCorners) {
                        rect.bottom += radius;
                    }
                    outline.setRoundRect(rect, radius);
                } else {
                    // With rounding off, the outline is the whole view bounds, so the padding area
                    // is not clipped either.
                    outline.setRect(0, 0, width, height);
                }
            }
        });
        setClipToOutline(true);
    }

    private RoundedDrawer getRoundedDrawer() {
        return roundedDrawer;
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateDrawerPadding();
    }

    private void updateDrawerPadding() {
        final RoundedDrawer roundedDrawer = getRoundedDrawer();
        // The check covers setPadding calls that arrive before the final field is assigned, such
        // as any made while the superclass constructor runs.
        if (roundedDrawer != null) {
            roundedDrawer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    public void setCornerRadius(float cornerRadius, RoundedDrawer.Mode unitType) {
        getRoundedDrawer().setCornerRadius(cornerRadius, unitType);
        // A radius change needs both a new outline and a redraw, while setBorder below needs only
        // a redraw because the outline does not depend on the border.
        invalidateOutline();
        invalidate();
    }

    public void setBorder(int width, int color) {
        getRoundedDrawer().setBorder(width, color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The border is painted over the children, inside the outline.
        getRoundedDrawer().drawBorder(canvas, getWidth(), getHeight());
        if (!canvas.isHardwareAccelerated()) {
            destroyDrawingCache();
        }
    }

    public boolean isRoundEnabled() {
        return roundEnabled;
    }

    public void setRoundEnabled(boolean roundEnabled) {
        if (this.roundEnabled != roundEnabled) {
            this.roundEnabled = roundEnabled;
            invalidateOutline();
            invalidate();
        }
    }
}
