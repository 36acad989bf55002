/*
 * Inflates or wraps the two-article layout that has a LinearLayout root, and exposes each article
 * slot as a nested no-image binding. Both inflate overloads end in bind. bind resolves the
 * children in a fixed order, builds the nested bindings and then builds the holder. getRoot
 * returns that same root, so the caller can place or attach it.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleComposite2column2articlesNoImagesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article1;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article2;

    private ArticleComposite2column2articlesNoImagesBinding(@NonNull LinearLayout rootView,
            @NonNull ArticleNativeHomefeedNoImageBinding article1,
            @NonNull ArticleNativeHomefeedNoImageBinding article2) {
        this.rootView = rootView;
        this.article1 = article1;
        this.article2 = article2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleComposite2column2articlesNoImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column2articlesNoImagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit that parent, while false
        // keeps the root detached. The attaching is done explicitly below, so attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.article_composite_2column_2articles_no_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column2articlesNoImagesBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one error path. id always holds the
        // last id tried, so when article2 is absent the message names it, for example "Missing
        // required view with ID: <package>:id/article2".
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article1 = ArticleNativeHomefeedNoImageBinding.bind(article1);
            id = R.id.article2;
            View article2 = ViewBindings.findChildViewById(rootView, id);
            if (article2 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);
            // The cast needs the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ArticleComposite2column2articlesNoImagesBinding((LinearLayout) rootView, binding_article1, binding_article2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
