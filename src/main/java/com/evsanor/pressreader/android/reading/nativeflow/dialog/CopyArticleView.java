/*
 * Builds one styled, copyable text from an Article and shows it in a text view, with a back button
 * that calls the supplied DismissListener and a select-all button. showArticle defers the build
 * until the text view has been laid out, because the separator spans are sized from its width. In
 * order, the text is: a bold 26sp title, a 22sp annotation, a gray 12sp header block framed by two
 * LineSpan characters and holding the issue title and byline, then the 18sp body lines.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.view.LineSpan;

import timber.log.Timber;

public class CopyArticleView extends LinearLayout {

    private TextView mContent;

    public CopyArticleView(Context context, final DismissListener dismissListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
        mContent = findViewById(R.id.content);
        findViewById(R.id.dialog_back).setOnClickListener(v -> dismissListener.onDismiss());
        // Selects the whole buffer, then fires a long click so the text view reacts with that
        // selection already in place; the cast assumes the displayed text is Spannable.
        findViewById(R.id.select_all).setOnClickListener(v -> {
            Spannable spanText = (Spannable) mContent.getText();
            Selection.selectAll(spanText);
            mContent.performLongClick();
        });
    }

    public void showArticle(Article article) {
        // Waits for the next global layout so mContent.getWidth() holds the laid-out width rather
        // than 0 when the LineSpans are created; the listener removes itself first so each call
        // builds the text once.
        mContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        buildArticleView(article);
                    }
                });
    }

    private void buildArticleView(final Article article) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (article.getTitle() != null && !article.getTitle().isEmpty())
            ssb.append(article.getTitle().getText())
                    .append("\n\n");
        // Bold and 26sp cover only what has been appended so far, which is the title and its blank
        // line; without a title the range is empty.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26.0f, getResources().getDisplayMetrics())), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int prevLength = ssb.length();
        if (article.getAnnotation() != null && !article.getAnnotation().isEmpty()) {
            ssb.append(article.getAnnotation().getText())
                    .append("\n\n");
            ssb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22.0f, getResources().getDisplayMetrics())), prevLength, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // downLineSpanStart to downLineSpanEnd marks the header block, which later gets gray and
        // 12sp.
        final int downLineSpanStart = ssb.length();
        // A single space gives the LineSpan a character to attach to, and the span is given the
        // view's current width.
        ssb.append(" ");
        ssb.setSpan(new LineSpan(mContent.getWidth()), ssb.length() - 1, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The issue title and byline are appended with no separator between them.
        if (article.getIssue() != null)
            ssb.append(article.getIssue().getTitle());

        if (article.getByline() != null && !article.getByline().isEmpty())
            ssb.append(article.getByline().getText());

        ssb.append("\n");

        ssb.append(" ");
        ssb.setSpan(new LineSpan(mContent.getWidth()), ssb.length() - 1, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n");
        // The end is taken after the second LineSpan character and its newline, so both separators
        // fall inside the gray range, while the next two newlines fall outside it.
        final int downLineSpanEnd = ssb.length();
        ssb.append("\n");
        ssb.append("\n");


        prevLength = ssb.length();
        // If reading the text lines fails, the error is logged and the body keeps whatever lines
        // were appended before the failure.
        try {
            for (String textLine : article.getTextLines()) {
                // Each body line is indented with two tabs.
                ssb.append("\t\t")
                        .append(textLine)
                        .append("\n");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        ssb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, getResources().getDisplayMetrics())), prevLength, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Black covers everything; the gray span for the header is added afterwards so that range
        // ends up gray.
        ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.GRAY), downLineSpanStart, downLineSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics())), downLineSpanStart, downLineSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setText(ssb);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
