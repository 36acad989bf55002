/*
 * Wraps an inflated search article row so callers reach its eleven child views through typed final
 * fields instead of repeated lookups. Control runs from inflate to bind to the private
 * constructor: inflate builds the layout and optionally attaches it, bind finds each child by id
 * beneath the root, and the constructor only stores the results. A binding exists only after all
 * eleven lookups succeed, so every public field is non-null. A missing child instead raises
 * NullPointerException naming that id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.RoundedFrameLayout;

/**
 * A view binding for the layout file search_phone_article.xml.
 * Description:
 * A class to bind the search article item view using a view binding.
 */
public final class SearchPhoneArticleBinding implements ViewBinding {
    /**
     * Held privately and handed out only through getRoot, which returns the very view bind
     * received.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView downloadedIcon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RoundedFrameLayout imageContainer;

    @NonNull
    public final ImageView imageContextMenu;

    /**
     * Declared as a plain View, so bind accepts any widget class carrying this id.
     */
    @NonNull
    public final View paralaxPlaceholder;

    @NonNull
    public final TextView status;

    @NonNull
    public final AvatarView statusAvatar;

    @NonNull
    public final LinearLayout statusFrame;

    @NonNull
    public final TagsPanel tagsPanel;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, which is what makes
     * the non-null field annotations hold.
     */
    private SearchPhoneArticleBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
            @NonNull ImageView downloadedIcon, @NonNull ImageView image,
            @NonNull RoundedFrameLayout imageContainer, @NonNull ImageView imageContextMenu,
            @NonNull View paralaxPlaceholder, @NonNull TextView status,
            @NonNull AvatarView statusAvatar, @NonNull LinearLayout statusFrame,
            @NonNull TagsPanel tagsPanel, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.downloadedIcon = downloadedIcon;
        this.image = image;
        this.imageContainer = imageContainer;
        this.imageContextMenu = imageContextMenu;
        this.paralaxPlaceholder = paralaxPlaceholder;
        this.status = status;
        this.statusAvatar = statusAvatar;
        this.statusFrame = statusFrame;
        this.tagsPanel = tagsPanel;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchPhoneArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no container to build layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPhoneArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the row, but
        // attachToRoot stays false so the call returns the row itself for bind. Attachment happens
        // through addView below, and attachToParent true then requires a non-null parent.
        View root = inflater.inflate(R.layout.search_phone_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPhoneArticleBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing. Lookups run in a fixed order, and the first absent one is reported.
        int id;
        missingId: {
            id = R.id.description;
            // findChildViewById searches only beneath rootView, never the root itself, and returns
            // null rather than throwing when the id is absent.
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.downloadedIcon;
            ImageView downloadedIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadedIcon == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_container;
            RoundedFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_contextMenu;
            ImageView imageContextMenu = ViewBindings.findChildViewById(rootView, id);
            if (imageContextMenu == null) {
                break missingId;
            }

            id = R.id.paralax_placeholder;
            View paralaxPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (paralaxPlaceholder == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.status_avatar;
            AvatarView statusAvatar = ViewBindings.findChildViewById(rootView, id);
            if (statusAvatar == null) {
                break missingId;
            }

            id = R.id.status_frame;
            LinearLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
            if (statusFrame == null) {
                break missingId;
            }

            id = R.id.tags_panel;
            TagsPanel tagsPanel = ViewBindings.findChildViewById(rootView, id);
            if (tagsPanel == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast throws ClassCastException
            // if the inflated root is not a LinearLayout.
            return new SearchPhoneArticleBinding((LinearLayout) rootView, description,
                    downloadedIcon, image, imageContainer, imageContextMenu, paralaxPlaceholder,
                    status, statusAvatar, statusFrame, tagsPanel, title);
        }
        // Turns the failing numeric id into its resource name in package:id/entry form, so the
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
