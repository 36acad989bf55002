/*
 * Adds a related-stories strip to the base article holder for the anchor article, from its own
 * layout. bind runs the base binding first, then fills the strip with the article's related
 * articles when the reading settings allow similar articles, sending taps and context-menu
 * requests to the flow listener, and hides the strip otherwise. Parallax offsets go to both the
 * base holder and the strip.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

import ep.odyssey.PdfDocumentController;

/**
 * Holds an article on the native flow screen.
 */
public class AnchorArticleViewHolder extends ArticleViewHolder {

    private RelatedStoriesView mRelatedStoriesView;

    private AnchorArticleViewHolder(View itemView) {
        super(itemView);
        // May be null when the inflated layout has no related-stories view; bind checks this
        // before using it.
        mRelatedStoriesView = itemView.findViewById(R.id.related_stories);
    }

    public static AnchorArticleViewHolder create(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_anchor, parent, false);
        return new AnchorArticleViewHolder(view);
    }

    @Override
    public void bind(Service service,
                     ArticleCardView articleCard,
                     FlowListener listener,
                     PdfDocumentController pdfDocController,
                     ArticlePreviewLayoutManager articlePreviewLayoutManager,
                     FlowMode flowMode) {

        super.bind(service, articleCard, listener, pdfDocController, articlePreviewLayoutManager, flowMode);

        if (mRelatedStoriesView == null)
            return;

        if (ServiceLocator.getInstance().getAppConfiguration().getReadingSettings().getShowSimilarArticle()) {
            // The strip is sized to the layout manager's maximum width, the same width the article
            // card uses.
            mRelatedStoriesView.bind(articleCard.getArticle().getRelatedArticles(), articlePreviewLayoutManager.maxWidth, new RelatedStoriesView.Listener() {
                @Override
                public void showArticle(Article article) {
                    listener.showSingleArticle(article);
                }

                @Override
                public void showContextMenu(Article article, View root) {
                    listener.showFullContextMenu(article, root);
                }
            });
        } else {
            // Hidden when the setting is off, so no space is kept for related stories.
            mRelatedStoriesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyParallaxEffect(int offset) {
        super.applyParallaxEffect(offset);
        mRelatedStoriesView.applyParallaxEffect(offset);
    }
}
