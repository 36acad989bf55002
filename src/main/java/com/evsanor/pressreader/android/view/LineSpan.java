package com.evsanor.pressreader.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a horizontal divider line, as wide as given, in place of the character it covers (a
 * single space), at the middle of its line and in the text's current paint.
 */
public class LineSpan extends ReplacementSpan {

    private final int mWidth;

    public LineSpan(int width) {
        mWidth = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float middle = (top + bottom) / 2f;
        canvas.drawLine(x, middle, x + mWidth, middle, paint);
    }
}
