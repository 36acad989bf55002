/*
 * Binds a small user view made of an AvatarView and a username TextView inside a LinearLayout
 * root. inflate creates the tree and passes it to bind, which resolves both children by id and
 * builds the binding, or throws NullPointerException naming the id it did not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

/**
 * A view binding for the layout file simple_user_layout.xml.
 * Description:
 * A class to bind a simple user layout using a view binding.
 */
public final class SimpleUserLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final TextView username;

    private SimpleUserLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
            @NonNull TextView username) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.username = username;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the returned view as the user layout root. It is added to
        // parent only when attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.simple_user_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleUserLayoutBinding bind(@NonNull View rootView) {
        // avatar is looked up first, so if both ids are missing the error names avatar.
        int id;
        missingId: {
            id = R.id.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.username;
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout, otherwise it throws
            // ClassCastException.
            return new SimpleUserLayoutBinding((LinearLayout) rootView, avatar, username);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
