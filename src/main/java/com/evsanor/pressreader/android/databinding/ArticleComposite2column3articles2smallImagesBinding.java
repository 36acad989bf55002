/*
 * Binds the three-article layout whose root is a HomeFlowArticleConstraintLayout. One slot is
 * bound as a no-image article, two are bound as compact right-image articles, and a Guideline is
 * kept as a plain view. Callers either inflate through one of the two overloads or pass an
 * existing root to bind, and both paths produce the same kind of holder. The fields are final and
 * set once in the private constructor, so the holder only reflects the views found during bind.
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

public final class ArticleComposite2column3articles2smallImagesBinding implements ViewBinding {
    @NonNull
    private final HomeFlowArticleConstraintLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article1;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article2;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article3;

    /**
     * Exposed as the Guideline widget itself rather than wrapped in a nested binding.
     */
    @NonNull
    public final Guideline guideline50;

    private ArticleComposite2column3articles2smallImagesBinding(
            @NonNull HomeFlowArticleConstraintLayout rootView,
            @NonNull ArticleNativeHomefeedNoImageBinding article1,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article2,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article3, @NonNull Guideline guideline50) {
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
    public static ArticleComposite2column3articles2smallImagesBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent. The root therefore gets no parent-derived
        // layout params and stays detached until a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column3articles2smallImagesBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column3articles2smallImagesBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order article1, article2, article3, guideline50, and each article's
        // nested bind runs before the next lookup. A nested binding can therefore throw its own
        // missing-view error for article1 before article2 is ever checked.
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
            ArticleNativeHomefeedCompactRightImageBinding binding_article2 = ArticleNativeHomefeedCompactRightImageBinding.bind(article2);
            id = R.id.article3;
            View article3 = ViewBindings.findChildViewById(rootView, id);
            if (article3 == null) {
                break missingId;
            }
            ArticleNativeHomefeedCompactRightImageBinding binding_article3 = ArticleNativeHomefeedCompactRightImageBinding.bind(article3);
            id = R.id.guideline50;
            // findChildViewById is generic, so the result is typed as Guideline without an
            // explicit cast. A view with this id but of another class fails with
            // ClassCastException at this assignment.
            Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
            if (guideline50 == null) {
                break missingId;
            }
            return new ArticleComposite2column3articles2smallImagesBinding((HomeFlowArticleConstraintLayout) rootView,
                    binding_article1, binding_article2, binding_article3, guideline50);
        }
        // Reached only through a break. getResourceName turns the integer saved in id into a
        // "package:type/entry" name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
