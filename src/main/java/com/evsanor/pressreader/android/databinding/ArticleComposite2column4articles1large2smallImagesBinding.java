/*
 * Binds the four-article layout with a HomeFlowArticleConstraintLayout root. article1 uses the big
 * full-top-image binding, article2 and article4 use the compact right-image binding, article3 uses
 * the no-image binding, and there is also the guideline50 Guideline. Both inflate overloads
 * delegate to bind. bind resolves the five ids in declaration order and stops at the first one
 * missing. The nested bindings give callers typed access to the children of each included article
 * layout.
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

public final class ArticleComposite2column4articles1large2smallImagesBinding implements ViewBinding {
    @NonNull
    private final HomeFlowArticleConstraintLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedFullTopImageBigBinding article1;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article2;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article3;

    @NonNull
    public final ArticleNativeHomefeedCompactRightImageBinding article4;

    @NonNull
    public final Guideline guideline50;

    /**
     * The argument order must match the call at the end of bind. article2 and article4 share a
     * type, so swapping them would still compile but would swap the two slots.
     */
    private ArticleComposite2column4articles1large2smallImagesBinding(
            @NonNull HomeFlowArticleConstraintLayout rootView,
            @NonNull ArticleNativeHomefeedFullTopImageBigBinding article1,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article2,
            @NonNull ArticleNativeHomefeedNoImageBinding article3,
            @NonNull ArticleNativeHomefeedCompactRightImageBinding article4, @NonNull Guideline guideline50) {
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
    public static ArticleComposite2column4articles1large2smallImagesBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column4articles1large2smallImagesBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The usual inflate contract applies: parent supplies layout params only, and
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column4articles1large2smallImagesBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups share one failure exit. For example, if every view is present except
        // article4, three nested bindings are built, id becomes R.id.article4, and the exception
        // names article4.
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
            ArticleNativeHomefeedCompactRightImageBinding binding_article2 = ArticleNativeHomefeedCompactRightImageBinding.bind(article2);
            id = R.id.article3;
            View article3 = ViewBindings.findChildViewById(rootView, id);
            if (article3 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);
            id = R.id.article4;
            View article4 = ViewBindings.findChildViewById(rootView, id);
            if (article4 == null) {
                break missingId;
            }
            // article4 reuses the compact right-image binding type that article2 also uses, with
            // each bound to its own included view.
            ArticleNativeHomefeedCompactRightImageBinding binding_article4 = ArticleNativeHomefeedCompactRightImageBinding.bind(article4);
            id = R.id.guideline50;
            Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
            if (guideline50 == null) {
                break missingId;
            }
            // This needs the root to be a HomeFlowArticleConstraintLayout. Any other root throws
            // ClassCastException rather than the missing-view NullPointerException.
            return new ArticleComposite2column4articles1large2smallImagesBinding(
                    (HomeFlowArticleConstraintLayout) rootView, binding_article1, binding_article2, binding_article3, binding_article4, guideline50);
        }
        // Reached only through a break. The resource name is built from the last id tried, so
        // exactly one missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
