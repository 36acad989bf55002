/*
 * Binds a two-article layout with a LinearLayout root, where article1 is a full-right-big-image
 * article and article2 is a no-image article. The inflate overloads end in bind. bind resolves
 * article1 and then article2, wraps each included layout in its nested binding, and builds the
 * holder. A missing id throws before any holder exists.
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

public final class ArticleComposite3column2articlesCenterImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedFullRightBigImageBinding article1;

    @NonNull
    public final ArticleNativeHomefeedNoImageBinding article2;

    private ArticleComposite3column2articlesCenterImageBinding(@NonNull LinearLayout rootView,
            @NonNull ArticleNativeHomefeedFullRightBigImageBinding article1,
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
    public static ArticleComposite3column2articlesCenterImageBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as inflating with a null parent and no attach, so the returned root has no
        // parent and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite3column2articlesCenterImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_composite_3column_2articles_center_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite3column2articlesCenterImageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives both lookups one shared exit, and id records which lookup
        // failed. A missing article2 therefore yields "Missing required view with ID:
        // <package>:id/article2".
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            ArticleNativeHomefeedFullRightBigImageBinding binding_article1 = ArticleNativeHomefeedFullRightBigImageBinding.bind(article1);
            id = R.id.article2;
            View article2 = ViewBindings.findChildViewById(rootView, id);
            if (article2 == null) {
                break missingId;
            }
            ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);
            // The root must be a LinearLayout, or the cast throws ClassCastException before any
            // holder is returned.
            return new ArticleComposite3column2articlesCenterImageBinding((LinearLayout) rootView, binding_article1,
                    binding_article2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
