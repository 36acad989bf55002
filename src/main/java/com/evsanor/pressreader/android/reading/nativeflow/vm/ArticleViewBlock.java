/*
 * Wraps an ArticleCardView as a flow block and picks its view type from its span and from the
 * card's preferred type. On phones, a card without a top image takes two spans. Any span of 2
 * switches to a compact type, with or without an image, and a positive preferred type then
 * overrides that choice.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;

public class ArticleViewBlock extends ViewFlowBlock {
    public static final int TYPE_ARTICLE_ANCHOR = 101;
    public static final int TYPE_ARTICLE_SMALL = 102;
    public static final int TYPE_ARTICLE_COMPACT = 103;
    public static final int TYPE_ARTICLE_COMPACT_IMAGE = 104;
    public static final int TYPE_ARTICLE_INVERT = 105;
    public static final int TYPE_ARTICLE_INNER = 106;
    /**
     * Small is the default when neither span 2 nor a preferred type applies.
     */
    private int mType = TYPE_ARTICLE_SMALL;

    public ArticleViewBlock(ArticleCardView articleCardView) {
        super(articleCardView);
        setSpanSize(articleCardView.getArticle().getTopImage() == null && !GlobalConfiguration.isTablet() ? 2 : articleCardView.getSpanSize());
        // Runs after setSpanSize, so a preferred type wins over the compact type set there.
        if(articleCardView.getPreferredViewType() > 0) {
            setType(articleCardView.getPreferredViewType());
        }
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    public Integer getType() {
        return mType;
    }

    @Override
    public void setSpanSize(int spanSize) {
        super.setSpanSize(spanSize);

        // Other span sizes leave the current type unchanged.
        if(spanSize == 2) {
            ArticleCardView articleCardView = (ArticleCardView) getData();

            if (articleCardView.getArticle().getTopImage() == null) {
                mType = TYPE_ARTICLE_COMPACT;
            } else {
                mType = TYPE_ARTICLE_COMPACT_IMAGE;
            }
        }
    }
}
