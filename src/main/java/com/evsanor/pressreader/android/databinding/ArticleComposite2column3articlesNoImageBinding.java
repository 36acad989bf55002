/*
 * Binds the three-article layout in which all three slots use the no-image article binding. The
 * layout has a HomeFlowArticleConstraintLayout root that also holds the guideline50 Guideline.
 * Construction runs from inflate to bind to the private constructor. bind is also public, for
 * roots produced elsewhere, and the holder stores only references to the views it found.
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

public final class ArticleComposite2column3articlesNoImageBinding implements ViewBinding {
    @NonNull
    private final HomeFlowArticleConstraintLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article1;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article2;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article3;

    @NonNull
    public final Guideline guideline50;

    /**
     * Private, so that instances come only from bind, which has already checked that every field
     * is non-null.
     */
    private ArticleComposite2column3articlesNoImageBinding(@NonNull HomeFlowArticleConstraintLayout rootView,
            @NonNull ArticleNativeHomefeedNoImageBinding article1,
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
    public static ArticleComposite2column3articlesNoImageBinding inflate(@NonNull LayoutInflater inflater) {
        // A convenience overload equal to inflate(inflater, null, false): the root is detached and
        // gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite2column3articlesNoImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_composite_2column_3articles_no_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite2column3articlesNoImageBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the error path after the block can still read
        // the last id tried.
        int id;
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            // The nested article is bound here, before the next id is looked up. A fault inside
            // article1's own layout therefore shows up before any later slot is checked.
            ArticleNativeHomefeedNoImageBinding binding_article1 = ArticleNativeHomefeedNoImageBinding.bind(article1);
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
            return new ArticleComposite2column3articlesNoImageBinding((HomeFlowArticleConstraintLayout) rootView,
                    binding_article1, binding_article2, binding_article3, guideline50);
        }
        // If guideline50 is missing, id is R.id.guideline50 and the thrown message ends with
        // "id/guideline50".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
