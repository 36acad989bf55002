package com.evsanor.pressreader.android.view.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns web addresses and e-mail addresses in a text view's text into links, keeping the links the
 * text already carries (Linkify alone would drop them).
 */
public final class PRLinkify {

    private PRLinkify() {
    }

    public static void addLink(TextView view) {
        CharSequence text = view.getText();
        // Null or empty text is left as it is.
        if (text == null || text.length() == 0) {
            return;
        }
        Spannable spannable = new SpannableString(text);
        // Linkify.addLinks removes the URLSpans already present, so their start, end and flags are
        // saved first.
        URLSpan[] existing = spannable.getSpans(0, spannable.length(), URLSpan.class);
        int[][] ranges = new int[existing.length][];
        for (int i = 0; i < existing.length; i++) {
            ranges[i] = new int[]{spannable.getSpanStart(existing[i]), spannable.getSpanEnd(existing[i]), spannable.getSpanFlags(existing[i])};
        }
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // Puts the saved spans back at their original ranges with their original flags, after
        // Linkify has added its own links.
        for (int i = 0; i < existing.length; i++) {
            spannable.setSpan(existing[i], ranges[i][0], ranges[i][1], ranges[i][2]);
        }
        view.setText(spannable);
    }
}
