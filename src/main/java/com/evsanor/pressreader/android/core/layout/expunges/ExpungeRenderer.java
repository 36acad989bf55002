/*
 * Draws one expunge onto a canvas. Each of its rectangles is mapped from layout units to canvas
 * pixels as x0 + value * scale, and only rectangles that overlap the canvas are painted. A solid
 * border is drawn as a full rectangle in the border color, with the fill painted over an inset
 * rectangle; the label is then laid out centered and drawn from that rectangle's top left.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.di.ServiceLocator;

public class ExpungeRenderer {
    public static void draw(Expunge ex, Canvas canvas, float x0, float y0, float scale) {
        Paint pFill = new Paint();
        pFill.setStyle(Paint.Style.FILL);
        pFill.setColor(ex.mFillColor);
        Paint pBorder = new Paint();
        pBorder.setStyle(Paint.Style.FILL);
        pBorder.setColor(ex.mBorderColor);
        TextPaint tp = new TextPaint();
        tp.setColor(ex.mFontColor);
        // The font size is scaled by the zoom and divided by the configured DPI, then converted as
        // scaled pixels using the device display metrics.
        tp.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, ex.mFontSize * scale / GlobalConfiguration.DPI, ServiceLocator.getInstance().getContext().getResources().getDisplayMetrics()));
        tp.setAntiAlias(true);
        for (LayoutRect r : ex.getRects()) {
            // Canvas bounds used for the overlap test; for example, a rect lying entirely left of
            // x = 0 is skipped.
            RectF rectCanvas = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF rect = new RectF(x0 + r.x * scale, y0 +r.y * scale, x0 + (r.x + r.width) * scale, y0 + (r.y + r.height) * scale);
            if (RectF.intersects(rect, rectCanvas)) {
                if (ex.mBorderStyle == Expunge.BorderStyle.Solid) {
                    canvas.drawRect(rect, pBorder);
                    int bt = ex.mBorderThickness.ordinal() + 1; // 1,2,3
                    // Inset by bt layout units per side: with r.x 10, width 100, Medium (bt 2), x0
                    // 0 and scale 2, the border covers 20 to 220 and the fill 24 to 216.
                    rect.set(x0 + (r.x + bt) * scale, y0 + (r.y + bt) * scale, x0 + (r.x + r.width - bt) * scale, y0 + (r.y + r.height - bt) * scale);
                }
                canvas.drawRect(rect, pFill);

                if (!TextUtils.isEmpty(ex.mLabel)) {
                    // The label wraps to the inner rect width and is drawn centered horizontally,
                    // starting at its top edge.
                    StaticLayout tl = new StaticLayout(ex.mLabel, tp, (int)rect.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                    canvas.save();
                    canvas.translate(rect.left, rect.top);
                    tl.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
