/*
 * Wraps the order title layout, a RelativeLayout holding one required OrderImageTitle with id
 * thumbnailTitle. Both inflate overloads inflate without attaching, add the root to the parent by
 * hand when asked, and then call bind. bind throws a NullPointerException naming thumbnailTitle
 * when it is missing and casts the root to RelativeLayout.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.OrderImageTitle;

public final class OrderTitleLayoutBinding implements ViewBinding {
    /**
     * A root RelativeLayout with type {@link RelativeLayout}.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A view with id {@code thumbnailTitle} and type {@link OrderImageTitle}.
     */
    @NonNull
    public final OrderImageTitle thumbnailTitle;

    private OrderTitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull OrderImageTitle thumbnailTitle) {
        this.rootView = rootView;
        this.thumbnailTitle = thumbnailTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root for bind, while a
        // non-null parent still supplies layout params for it. A true attachToParent with a null
        // parent fails in addView.
        View root = inflater.inflate(R.layout.order_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast throws ClassCastException once thumbnailTitle
     * is found; the title is searched for only among the descendants of rootView.
     */
    @NonNull
    public static OrderTitleLayoutBinding bind(@NonNull View rootView) {
        // Leaving this block early reports the id of the missing required view.
        int id;
        missingId:
        {
            id = R.id.thumbnailTitle;
            OrderImageTitle thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailTitle == null) {
                break missingId;
            }

            return new OrderTitleLayoutBinding((RelativeLayout) rootView, thumbnailTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
