/*
 * Draws a text caption on a filled bar along the bottom edge of the view. setTitle lays the string
 * out once into a StaticLayout and invalidates; onDraw then paints the bar and that cached layout,
 * and paints nothing when no title is set. Both paints are static, built once when the class loads
 * and shared by every instance.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;

public class OrderImageTitle extends View {

    private static final Paint PAINT_TITLE = new Paint();
    private static final TextPaint PAINT_TITLE_TEXT;
    private StaticLayout mTitle;

    static {
        PAINT_TITLE.setAntiAlias(true);
        PAINT_TITLE.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.colorOverlays));
        PAINT_TITLE.setStyle(Paint.Style.FILL);

        PAINT_TITLE_TEXT = new TextPaint();
        PAINT_TITLE_TEXT.setAntiAlias(true);
        PAINT_TITLE_TEXT.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.colorOverlays));
        // Text size is 13sp on tablets and 10sp otherwise; in e-ink mode the block below replaces
        // it with bold 16sp.
        PAINT_TITLE_TEXT.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, GlobalConfiguration.isTablet() ? 13 : 10, ServiceLocator.getInstance().getContext().getResources().getDisplayMetrics()));

        if (ServiceLocator.getInstance().getUserSettings().isEinkMode()) {
            PAINT_TITLE_TEXT.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, ServiceLocator.getInstance().getContext().getResources().getDisplayMetrics()));
            PAINT_TITLE_TEXT.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
    }

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because the paints are static, these colours replace the ones from the static block for
        // every instance drawn afterwards, not just this one.
        PAINT_TITLE_TEXT.setColor(ContextCompat.getColor(context, R.color.colorOnSecondary));
        PAINT_TITLE.setColor(ContextCompat.getColor(context, R.color.colorSecondaryVariant));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTitle(String title) {
        mTitle = null;
        if (!TextUtils.isEmpty(title)) {
            // A null or empty title leaves mTitle null, so onDraw draws nothing. Otherwise the
            // text wraps at the fixed width from getDimensionSize(320), whatever the view's own
            // width is.
            mTitle = new StaticLayout(title, PAINT_TITLE_TEXT, GlobalConfiguration.getDimensionSize(320), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTitle != null) {
            Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRect(0, rect.height() - getTitleHeight(), rect.width(), rect.height(), PAINT_TITLE);

            int saveCount = canvas.save();
            // Indents the text by 7 DPI units and centres it vertically in the bar. With a
            // 300-high canvas, a bar height of 44 and a 20-high layout, the bar spans 256 to 300
            // and the text top lands at 256 + (44 - 20) / 2 = 268.
            canvas.translate(GlobalConfiguration.DPI * 7, rect.height() - getTitleHeight() + (getTitleHeight() - mTitle.getHeight()) / 2);
            mTitle.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    private float getTitleHeight() {
        return GlobalConfiguration.getDimensionSize(44);
    }

}
