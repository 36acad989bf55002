/*
 * Makes URL spans draw without an underline. format finds every URLSpan in a spannable and lays a
 * URLSpanNoUnderline with the same URL over the same range.
 */
package com.evsanor.pressreader.android.view;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the base styling, so the link colour that URLSpan applies is kept and only
        // the underline is switched off.
        ds.setUnderlineText(false);
    }

    public static Spannable format(Spannable spannable) {
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            URLSpanNoUnderline noUnderline = new URLSpanNoUnderline(span.getURL());
            // The original span is left in place, so both spans cover the same range.
            spannable.setSpan(noUnderline, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
        }
        return spannable;
    }


}
