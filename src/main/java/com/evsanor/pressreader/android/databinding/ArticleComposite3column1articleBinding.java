/*
 * Binds a layout with a LinearLayout root that holds a single article slot, bound as a
 * full-left-huge-image article. inflate delegates to bind, which resolves the one id and wraps it
 * before building the holder.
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

public final class ArticleComposite3column1articleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArticleNativeHomefeedFullLeftHugeImageBinding article1;

    private ArticleComposite3column1articleBinding(@NonNull LinearLayout rootView,
            @NonNull ArticleNativeHomefeedFullLeftHugeImageBinding article1) {
        this.rootView = rootView;
        this.article1 = article1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleComposite3column1articleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleComposite3column1articleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only informs the layout params here, and attaching happens below. Asking to
        // attach with a null parent fails at addView.
        View root = inflater.inflate(R.layout.article_composite_3column_1article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleComposite3column1articleBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so id is always R.id.article1 when the error path runs and the
        // message always names article1.
        missingId: {
            id = R.id.article1;
            View article1 = ViewBindings.findChildViewById(rootView, id);
            if (article1 == null) {
                break missingId;
            }
            ArticleNativeHomefeedFullLeftHugeImageBinding binding_article1 = ArticleNativeHomefeedFullLeftHugeImageBinding.bind(article1);
            // The cast needs the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ArticleComposite3column1articleBinding((LinearLayout) rootView, binding_article1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
