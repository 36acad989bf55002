/*
 * Binds an article card with a small image beside the text, adjusting the layout in one of two
 * ways. When the image is stretchable (no config, or config not forcing the description),
 * bindImage sets the image height to match the measured title plus the status line. Otherwise
 * bindWithDescription shares a four-line budget between title and description. Both measure text
 * with a StaticLayout at mTextContentWidth, which calcTextContentWidth computes from the card
 * before the superclass binding runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class CompactArticleImageViewHolder extends ArticleViewHolder {
    private static final int MAX_LINES = 4;
    private static final int MAX_LINES_FOR_STRETCHABLE_IMAGE = 5;

    /**
     * Pixel width available to the text column beside the image; 0 or less disables both measuring
     * paths.
     */
    private int mTextContentWidth = 0;
    /**
     * True unless the card config requires the description to be shown; decides between stretching
     * the image and fitting the description.
     */
    private boolean mIsImageStretchable = false;

    private CompactArticleImageViewHolder(View v) {
        super(v);
    }

    public static CompactArticleImageViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_homefeed_compact_image, parent, false);
        return new CompactArticleImageViewHolder(v);
    }

    @Override
    public ViewGroup.LayoutParams calculatePreviewImageLayout(int maxWidth, Image image) {
        // Keeps the size set in the layout for the image and ignores maxWidth and the image's own
        // dimensions.
        return getImage().getLayoutParams();
    }

    @Override
    protected void applyFontSizes() {
        super.applyFontSizes();
        ArticleFontSizeManager.INSTANCE.setPreviewDecreasedTitleAppearance(getTitle());
    }

    @Override
    public void bindArticle(ArticleCardView view, FlowListener flowListener, PdfDocumentController pdfDocumentController, ArticlePreviewLayoutManager layoutManager, FlowMode flowMode) {
        ArticleCardView.Config config = view.getConfig();
        mIsImageStretchable = config == null || !config.getAlwaysShowDescription();

        // Computed before the superclass binding so the width is ready for bindImage, which reads
        // it.
        calcTextContentWidth(view);
        super.bindArticle(view, flowListener, pdfDocumentController, layoutManager, flowMode);

        if (getImage() != null && mTextContentWidth > 0) {
            if (mIsImageStretchable) {
                getTitle().setMaxLines(MAX_LINES_FOR_STRETCHABLE_IMAGE);
            } else {
                bindWithDescription(view);
            }
        }
        ArticleFontSizeManager.INSTANCE.setAppearance(getTitle(), null, getStatusLine2(), getDescription());
    }

    private void calcTextContentWidth(ArticleCardView view) {
        if (getImage() != null) {
            ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams)
                    ((ViewGroup) getImage().getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams)
                    getImage().getLayoutParams();

            // Text width is the card width minus the image width, the text container's left margin
            // and both feed margins; e.g. 1080 − 300 − 24 − 2×16 = 724. It is updated only when an
            // image view exists.
            mTextContentWidth = view.getWidth()
                    - imageLayoutParams.width - textLayoutParams.leftMargin
                    - itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;

        }
    }

    @Override
    protected void bindImage(PdfDocumentController pdfDocumentController, ArticlePreviewLayoutManager layoutManager, Image image) {
        if (mIsImageStretchable && mTextContentWidth > 0) {
            // Lays out the title at the text column width to find where its last visible line
            // ends.
            StaticLayout layout = new StaticLayout(getTitle().getText(),
                    getTitle().getPaint(),
                    mTextContentWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 1.0f, true);

            int lines = Math.min(getTitle().getMaxLines(), layout.getLineCount());
            int lineBottom = layout.getLineBottom(lines - 1);

            ViewGroup.MarginLayoutParams statusLayouts = (ViewGroup.MarginLayoutParams) getStatus().getLayoutParams();

            // Image height = title bottom + status height + status bottom margin; e.g. 150 + 40 +
            // 8 = 198 px, so the image spans the title and status rows.
            getImage().getLayoutParams().height = lineBottom + statusLayouts.height + statusLayouts.bottomMargin;
        }

        super.bindImage(pdfDocumentController, layoutManager, image);
    }

    private void bindWithDescription(ArticleCardView view) {
        Article article = view.getArticle();

        String text = (article.getTitle() != null) ? article.getTitle().getText() : "";
        int titleLines = 0;

        // A null or whitespace-only title is hidden and counts as 0 lines, giving the description
        // all four lines.
        if (TextUtils.isEmpty(text.trim())) {
            getTitle().setVisibility(View.GONE);

        } else {
            getTitle().setVisibility(View.VISIBLE);
            StaticLayout layout = new StaticLayout(text,
                    getTitle().getPaint(),
                    mTextContentWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 1.0f, true);

            titleLines = layout.getLineCount();
            getTitle().setMaxLines(Math.min(MAX_LINES, titleLines));
        }

        TextView desc = getDescription();
        if (desc != null) {
            // The description gets what is left of MAX_LINES. A 3-line title leaves 1 line; a
            // title of 4 lines or more leaves 0, which hides the description and clears its text.
            int descriptionLines = Math.max(0, MAX_LINES - titleLines);
            desc.setVisibility(descriptionLines > 0 ? View.VISIBLE : View.GONE);
            desc.setMaxLines(descriptionLines);

            ArticleFontSizeManager.INSTANCE.setTextAppearance(desc);

            desc.setText(descriptionLines > 0 ? article.getPreviewText() : null);
        }
    }

    @Override
    protected boolean doInitDescription() {
        // Returns false for this layout; the description in this holder is set in
        // bindWithDescription.
        return false;
    }
    
    @Override
    protected boolean needHideDescriptionWithImage() {
        return false;
    }

    @Override
    protected boolean needHideDividerWithImage() {
        return false;
    }
}
