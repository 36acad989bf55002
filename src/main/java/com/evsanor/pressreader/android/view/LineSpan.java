package com.evsanor.pressreader.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces the character it covers with a horizontal divider of the given width, drawn across the
 * middle of the line in the text's own paint.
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
