/*
 * Inverted article row: a thin ArticleViewHolder subclass whose only change is inflating
 * article_homefeed_invert, chosen by the factory for TYPE_ARTICLE_INVERT.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.R;

public class InvertedArticleViewHolder extends ArticleViewHolder{

    /**
     * The private constructor leaves create as the only way to build one.
     */
    private InvertedArticleViewHolder(final View itemView) {
        super(itemView);
    }

    public static InvertedArticleViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_invert, parent, false);
        return new InvertedArticleViewHolder(view);
    }
}
