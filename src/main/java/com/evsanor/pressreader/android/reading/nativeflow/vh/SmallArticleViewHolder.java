/*
 * Binds a compact home-feed article card. create inflates the small card layout, and
 * calculatePreviewImageLayout sizes its picture. After the base binding, bindArticle measures the
 * title at the card's content width so that the title and the description share a four-line
 * budget, then applies font styles. applyFontSizes adds a reduced title style on top of the base
 * sizes.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class SmallArticleViewHolder extends ArticleViewHolder {
    /**
     * Total line budget shared by the title and the description; the title takes its wrapped lines
     * first, up to this cap.
     */
    private static final int MAX_LINES = 4;

    private SmallArticleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returning false keeps the description shown even when the card has an image.
     */
    @Override
    protected boolean needHideDescriptionWithImage() {
        return false;
    }

    public static SmallArticleViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_small, parent, false);
        return new SmallArticleViewHolder(view);
    }

    @Override
    protected boolean doInitDescription() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams calculatePreviewImageLayout(int fallbackImageWidth,
                                                              Image minimumImage) {
        // A measured image width wins; when the view reports 0, the width is half of what is left
        // after three left paddings. For example, a fallback of 1000 with padding 20 gives (1000 -
        // 60) / 2 = 470.
        int width = getImage().getWidth() > 0 ? getImage().getWidth() :
                (fallbackImageWidth - itemView.getPaddingLeft() * 3) / 2;
        ViewGroup.LayoutParams lp = getImage().getLayoutParams();
        lp.width = width;
        // Height is two thirds of the width in integer math: 470 * 2 / 3 = 313.
        lp.height = lp.width * 2 / 3;
        return lp;
    }

    @Override
    public void bindArticle(ArticleCardView previewView,
                            FlowListener listener,
                            PdfDocumentController controller,
                            ArticlePreviewLayoutManager previewLayoutManager,
                            FlowMode requestedFlowMode) {
        super.bindArticle(previewView, listener, controller, previewLayoutManager, requestedFlowMode);
        // The card width minus a fixed inset; this is zero or negative before the card is laid
        // out, and then the line-budget step is skipped while fonts are still applied.
        int contentWidth = previewView.getWidth() - GlobalConfiguration.getDimensionSize(24);
        if (contentWidth > 0) {
            itemView.setTag(R.string.home_feed_single_cell_is_left, previewView.isLeft());
            Article article = previewView.getArticle();
            // A missing title is measured as empty text, so the layout call never gets null.
            String title = (article.getTitle() != null) ? article.getTitle().getText() : "";
            // Wraps the title with the title view's own paint at the content width, so the line
            // count matches what the view will render.
            StaticLayout titleLayout = new StaticLayout(title,
                    getTitle().getPaint(), contentWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f, 1f,
                    true);
            // A title that wraps to 6 lines is capped at 4, and one that wraps to 2 keeps 2.
            int maxTitleLines = Math.min(MAX_LINES, titleLayout.getLineCount());
            getTitle().setMaxLines(maxTitleLines);
            if (getDescription() != null) {
                // Description lines are whatever the title leaves: a 3-line title leaves 1, while
                // a title of 4 or more lines leaves 0, which hides the description with GONE.
                int maxDescriptionLines = Math.max(0, MAX_LINES - titleLayout.getLineCount());
                getDescription().setVisibility(maxDescriptionLines <= 0 ? View.GONE : View.VISIBLE);
                getDescription().setMaxLines(maxDescriptionLines);
                getDescription().setText(previewView.getArticle().getPreviewText());
            }
        }
        // Runs whether or not the card was measured, passing null for the second styled view.
        ArticleFontSizeManager.INSTANCE.setAppearance(getTitle(),
                null,
                getStatusLine2(),
                getDescription());
    }

    @Override
    protected void applyFontSizes() {
        super.applyFontSizes();
        // Applied after the base sizes so that the decreased title appearance overrides them.
        ArticleFontSizeManager.INSTANCE.setPreviewDecreasedTitleAppearance(getTitle());
    }
}
