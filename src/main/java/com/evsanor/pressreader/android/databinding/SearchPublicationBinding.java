/*
 * Binds a search publication row. inflate produces the view tree, bind resolves its four children
 * by id, and the private constructor stores them along with the RelativeLayout root. The fields
 * are filled only when all four lookups succeed. Otherwise bind throws NullPointerException
 * carrying the missing id's resource name.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * A view binding for the layout file search_publication.xml.
 * Description:
 * A class to bind the search publication item view using a view binding.
 */
public final class SearchPublicationBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind assumes the layout's root is a RelativeLayout and casts to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    private SearchPublicationBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout contentView, @NonNull TextView description,
            @NonNull ImageView image, @NonNull TextView title) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.description = description;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchPublicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPublicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView below, so the returned binding wraps the inflated row even
        // when attachToParent is true. That path needs a non-null parent.
        View root = inflater.inflate(R.layout.search_publication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPublicationBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. A break out of the labeled block leaves it on the first
        // child not found, in the order contentView, description, image, title.
        int id;
        missingId: {
            id = R.id.contentView;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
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

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SearchPublicationBinding((RelativeLayout) rootView, contentView, description,
                    image, title);
        }
        // Reached only through a break. getResourceName turns the numeric id into a readable name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
