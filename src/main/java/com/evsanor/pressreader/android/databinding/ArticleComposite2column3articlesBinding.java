/*
 * Binds the three-article layout with a HomeFlowArticleConstraintLayout root, pairing one large
 * top-image article with two no-image articles and keeping the guideline50 Guideline. The inflate
 * overloads lead into bind. bind searches the root's children by id and wraps each included
 * article layout in its own binding, and only then builds the immutable holder. A layout that
 * lacks any of the four ids yields no holder, because bind throws instead.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.HomeFlowArticleConstraintLayout;

public final class ArticleComposite2column3articlesBinding implements ViewBinding {
    @NonNull
    private final HomeFlowArticleConstraintLayout rootView;

    /**
     * Unlike the other slots, this one uses the full-top-image-big binding. The layout included
     * under article1 must match the children that binding expects.
     */
    @NonNull
    public final ArticleNativeHomefeedFullTopImageBigBinding article1;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article2;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article3;

    @NonNull
    public final Guideline guideline50;

    private ArticleComposite2column3articlesBinding(@NonNull HomeFlowArticleConstraintLayout rootView,
            @NonNull ArticleNativeHomefeedFullTopImageBigBinding article1,
            @NonNull ArticleNativeHomefeedNoImageBinding article2,
            @NonNull ArticleNativeHomefeedNoImageBinding article3, @NonNull Guideline guideline50) {
        this.rootView = rootView;
        this.article1 = article1;
        this.article2 = article2;
        this.article3 = article3;
        this.guideline50 = guideline50;
    }

    @Override
    @NonNull
    public HomeFlowArticleConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleComposite2column3articlesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column3articlesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToParent is fixed to false here, the inflater uses parent only for layout
        // params. The conditional addView below does the attaching, and it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.article_composite_2column_3articles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column3articlesBinding bind(@NonNull View rootView) {
        int id;
        // Traced case: take a layout with article1 and article2 but no article3. bind builds the
        // first two nested bindings, sets id to R.id.article3 and gets null. It then breaks out
        // and throws a NullPointerException that names article3.
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            ArticleNativeHomefeedFullTopImageBigBinding binding_article1 = ArticleNativeHomefeedFullTopImageBigBinding.bind(article1);
            id = R.id.article2;
            View article2 = ViewBindings.findChildViewById(rootView, id);
            if (article2 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);
            id = R.id.article3;
            View article3 = ViewBindings.findChildViewById(rootView, id);
            if (article3 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);
            id = R.id.guideline50;
            Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
            if (guideline50 == null) {
                break missingId;
            }
            // The root cast succeeds only if the inflated root is a
            // HomeFlowArticleConstraintLayout or a subclass of it.
            return new ArticleComposite2column3articlesBinding((HomeFlowArticleConstraintLayout) rootView,
                    binding_article1, binding_article2, binding_article3, guideline50);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
