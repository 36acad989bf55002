package com.evsanor.pressreader.android.view.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses and e-mail addresses in an article text clickable while keeping the
 * links the text already carries (the anchors of its HTML), which plain Linkify would drop.
 */
public final class PRLinkify {

    private PRLinkify() {
    }

    public static void addLink(TextView view) {
        SpannableString text = new SpannableString(view.getText());
        URLSpan[] existing = text.getSpans(0, text.length(), URLSpan.class);
        int[] starts = new int[existing.length];
        int[] ends = new int[existing.length];
        for (int i = 0; i < existing.length; i++) {
            starts[i] = text.getSpanStart(existing[i]);
            ends[i] = text.getSpanEnd(existing[i]);
        }

        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        // An anchor comes back unless a found address now covers part of it.
        for (int i = 0; i < existing.length; i++) {
            if (text.getSpans(starts[i], ends[i], URLSpan.class).length == 0) {
                text.setSpan(existing[i], starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }
}
