/*
 * Turns one word's on-page rectangles into highlight boxes for search matches. The constructor
 * uppercases the first character, and the first rectangle added fixes a scale between the text's
 * width, measured with a shared default Paint, and that rectangle's width. getRectList finds every
 * occurrence of each query word and turns the measured prefix and query widths into horizontal
 * spans inside each rectangle. matched gives a quick case-insensitive yes or no on the same query.
 */
package com.evsanor.pressreader.android.core.layout;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import io.reactivex.CompletableEmitter;

import java.util.ArrayList;
import java.util.List;

public class WordHighlight {
    /**
     * One Paint is shared by all instances; its default text size cancels out through
     * originalScale.
     */
    private static final Paint paint = new Paint();

    private String text;
    private final List<Rect> rectList = new ArrayList<>();
    private float originalScale;

    public WordHighlight(String text) {
        // Null becomes empty; "word" becomes "Word".
        this.text = text == null ? "" : text;

        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
    }

    public void addRectList(Rect rect) {
        rectList.add(rect);
        // Only the first rectangle sets the scale; for example, width 60 over a measured 30 gives
        // 2. Later rectangles reuse that scale.
        if (rectList.size() == 1) {
            prepare();
        }
    }

    private void prepare() {
        float measuredLength = paint.measureText(text);
        originalScale = rectList.get(0).width() / measuredLength;
    }

    /**
     * Returns false for empty text or no rectangles. Because contains("") is true, an empty piece
     * left by doubled spaces matches any non-empty text.
     */
    public boolean matched(String query) {
        if (text == null || text.length() == 0 || rectList.isEmpty())
            return false;

        String[] queries = query.toLowerCase().split(" ");

        for (String q : queries) {
            if (text.toLowerCase().contains(q))
                return true;
        }

        return false;
    }

    public List<RectF> getRectList(final String query, final CompletableEmitter emitter) {
        List<RectF> result = new ArrayList<>();
        String[] queries = query.split(" ");

        for (final String q : queries) {
            if (q.isEmpty()) {
                continue;
            }
            final float queryWidth = paint.measureText(q);

            // Disposal stops the search early, and whatever has been collected so far is still
            // returned.
            if (emitter.isDisposed()) {
                break;
            }

            int from = 0;
            do {
                // Searching again from index + 1 also finds overlapping matches: "aa" in "Aaa"
                // matches at 0 and 1.
                int index = text.toLowerCase().indexOf(q.toLowerCase(), from);

                if (index != -1 && !emitter.isDisposed()) {
                    float measuredTextWidth = paint.measureText(text, 0, index);

                    for (Rect rect : rectList) {
                        RectF rectF = new RectF();
                        // Example: scale 2, prefix width 10, query width 15 and rect.left 100 give
                        // left 120 and right 150. Each occurrence adds one box per rectangle.
                        rectF.left = rect.left + originalScale * measuredTextWidth;
                        rectF.top = rect.top;
                        rectF.bottom = rect.bottom;
                        rectF.right = rectF.left + originalScale * queryWidth;
                        result.add(rectF);
                    }
                    from = index + 1;
                } else {
                    break;
                }
            } while (true);
        }
        return result;
    }
}
