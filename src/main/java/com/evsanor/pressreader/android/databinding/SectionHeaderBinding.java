/*
 * Binds a section header so callers get typed access to its title, label, description, image,
 * title container and two dividers. inflate builds the tree under a FrameLayout root and forwards
 * it to bind. bind finds the seven children by id in a fixed order and either constructs the
 * binding or throws NullPointerException naming the first id it could not find. No state is kept
 * beyond the final view references.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * A view binding for the layout file section_header.xml.
 * Description:
 * A class to bind the section header view using a view binding.
 */
public final class SectionHeaderBinding implements ViewBinding {
    /**
     * Held privately and returned unchanged by getRoot. bind casts the root to FrameLayout, which
     * the layout's root must be.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Both dividers are typed as plain View, so bind does not care which widget class draws them.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final View topDivider;

    private SectionHeaderBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
            @NonNull TextView description, @NonNull ImageView image, @NonNull TextView label,
            @NonNull TextView title, @NonNull LinearLayout titleContainer,
            @NonNull View topDivider) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.description = description;
        this.image = image;
        this.label = label;
        this.title = title;
        this.titleContainer = titleContainer;
        this.topDivider = topDivider;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the root's layout_ attributes have no
        // container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the header root rather than the
        // parent, which is what bind needs. addView then attaches it only on request, and that
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull View rootView) {
        // Set before each lookup so the failure path below knows which of the seven ids was
        // missing.
        int id;
        missingId: {
            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            return new SectionHeaderBinding((FrameLayout) rootView, bottomDivider, description,
                    image, label, title, titleContainer, topDivider);
        }
        // Example: a header layout without top_divider passes the first six lookups, breaks with
        // id at R.id.top_divider, and throws with that entry's name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
