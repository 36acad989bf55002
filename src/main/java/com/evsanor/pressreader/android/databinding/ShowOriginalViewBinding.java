/*
 * Binds the translation notice view: an info icon, a show-original text and a translated-into text
 * under a RelativeLayout root. inflate builds the tree, bind looks up the three children by id,
 * and the private constructor stores them along with the root. The root also fills the
 * translationDisclaimer field. A missing child makes bind throw NullPointerException naming its
 * id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * A view binding for the layout file show_original_view.xml.
 * Description:
 * A class to bind the show original view using a view binding.
 */
public final class ShowOriginalViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivTranslatedInfo;

    /**
     * The same object getRoot returns, filled from the root rather than by an id lookup.
     */
    @NonNull
    public final RelativeLayout translationDisclaimer;

    @NonNull
    public final TextView tvShowOriginal;

    @NonNull
    public final TextView tvTranslatedInto;

    private ShowOriginalViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTranslatedInfo, @NonNull RelativeLayout translationDisclaimer, @NonNull TextView tvShowOriginal, @NonNull TextView tvTranslatedInto) {
        this.rootView = rootView;
        this.ivTranslatedInfo = ivTranslatedInfo;
        this.translationDisclaimer = translationDisclaimer;
        this.tvShowOriginal = tvShowOriginal;
        this.tvTranslatedInto = tvTranslatedInto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowOriginalViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowOriginalViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and attached by addView only on request, so bind sees this
        // view's root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.show_original_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowOriginalViewBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup. The disclaimer step sets no id because it does no
        // lookup and can only fail through the cast.
        int id;
        missingId: {
            id = R.id.iv_translated_info;
            ImageView ivTranslatedInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivTranslatedInfo == null) {
                break missingId;
            }

            // The root view itself is the translation disclaimer.
            RelativeLayout translationDisclaimer = (RelativeLayout)rootView;

            // findChildViewById searches only below rootView, so it could not have returned the
            // root as the disclaimer.
            id = R.id.tv_show_original;
            TextView tvShowOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvShowOriginal == null) {
                break missingId;
            }

            id = R.id.tv_translated_into;
            TextView tvTranslatedInto = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslatedInto == null) {
                break missingId;
            }

            return new ShowOriginalViewBinding((RelativeLayout) rootView, ivTranslatedInfo,
                    translationDisclaimer, tvShowOriginal, tvTranslatedInto);
        }
        // Example: a layout lacking tv_translated_into passes the first two lookups and the cast,
        // and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
