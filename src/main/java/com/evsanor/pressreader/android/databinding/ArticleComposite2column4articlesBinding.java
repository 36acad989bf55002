/*
 * Binds the four-article layout with a HomeFlowArticleConstraintLayout root. Articles 1 to 3 are
 * compact right-image items, article4 is a no-image item, and the layout also holds the
 * guideline50 Guideline. Instances come from bind, either called directly or after one of the two
 * inflate overloads, and the private constructor only stores what bind found. getRoot returns that
 * same root, which the caller must place in a hierarchy unless attachToParent was true.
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

public final class ArticleComposite2column4articlesBinding implements ViewBinding {
    @NonNull
    private final HomeFlowArticleConstraintLayout rootView;

    /**
     * The first of three fields with the same compact right-image binding type. Which field maps
     * to which slot depends only on the id passed to its lookup in bind.
     */
    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article1;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article2;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article3;

    /**
     * The only slot in this layout that is bound as a no-image article.
     */
    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article4;

    @NonNull
    public final Guideline guideline50;

    private ArticleComposite2column4articlesBinding(@NonNull HomeFlowArticleConstraintLayout rootView,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article1,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article2,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article3,
            @NonNull ArticleNativeHomefeedNoImageBinding article4, @NonNull Guideline guideline50) {
        this.rootView = rootView;
        this.article1 = article1;
        this.article2 = article2;
        this.article3 = article3;
        this.article4 = article4;
        this.guideline50 = guideline50;
    }

    @Override
    @NonNull
    public HomeFlowArticleConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleComposite2column4articlesBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and no attach, so the root
        // comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column4articlesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_composite_2column_4articles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column4articlesBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is article1 through article4, then guideline50. The first null ends the
        // block and the remaining ids are never checked, so only one missing id is reported even
        // when several are absent.
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            ArticleNativeHomefeedCompactRightImageBinding binding_article1 = ArticleNativeHomefeedCompactRightImageBinding.bind(article1);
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
            id = R.id.article4;
            View article4 = ViewBindings.findChildViewById(rootView, id);
            if (article4 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article4 = ArticleNativeHomefeedNoImageBinding.bind(article4);
            id = R.id.guideline50;
            // The generic lookup types this as a Guideline. The implicit cast fails if the view
            // with this id is of another class.
            Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
            if (guideline50 == null) {
                break missingId;
            }
            return new ArticleComposite2column4articlesBinding((HomeFlowArticleConstraintLayout) rootView,
                    binding_article1, binding_article2, binding_article3, binding_article4, guideline50);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
