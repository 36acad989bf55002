/*
 * Full-article row variant: it reuses all ArticleViewHolder behaviour and differs only by
 * inflating article_flow_article; the factory builds it for TYPE_ARTICLE_INNER.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.R;

public class InnerFullArticleViewHolder extends ArticleViewHolder {

    /**
     * Private so holders are only made through create, which supplies the inflated view.
     */
    private InnerFullArticleViewHolder(final View itemView) {
        super(itemView);
    }

    public static InnerFullArticleViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_article, parent, false);
        return new InnerFullArticleViewHolder(view);
    }
}
