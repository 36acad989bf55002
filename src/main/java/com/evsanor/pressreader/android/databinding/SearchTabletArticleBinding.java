/*
 * Gives code a typed handle on the tablet search article row, whose children match the phone row's
 * field for field but come from a different layout. inflate creates the views and hands the root
 * to bind, which resolves all eleven children by id and passes them to the private constructor.
 * The constructor runs only after every lookup returns non-null, so callers can use any field
 * without null checks. A layout lacking one of the ids makes bind throw instead.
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
 * A view binding for the layout file search_tablet_article.xml.
 * Description:
 * A class to bind the tablet search article item view using a view binding.
 */
public final class SearchTabletArticleBinding implements ViewBinding {
    /**
     * Private. Callers reach it through getRoot, which returns the same instance bind received.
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
     * Typed as View, so any widget class carrying this id satisfies the lookup.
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
     * Stores references only. All validation happens in bind before this runs.
     */
    private SearchTabletArticleBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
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
    public static SearchTabletArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment, which leaves the caller to place the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTabletArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the row itself, and the optional addView
        // attaches it afterwards. The parent still supplies layout params for the row's own
        // layout_ attributes. Calling with attachToParent true and a null parent fails at addView.
        View root = inflater.inflate(R.layout.search_tablet_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTabletArticleBinding bind(@NonNull View rootView) {
        // After a break, this still holds the id whose lookup came back null, which the exception
        // below turns into a name.
        int id;
        missingId: {
            id = R.id.description;
            // Only descendants are searched, not rootView itself. A root that is not a ViewGroup
            // yields null here, so description is reported as missing.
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

            // Every local here is non-null. The cast throws ClassCastException if the inflated
            // root is not a LinearLayout.
            return new SearchTabletArticleBinding((LinearLayout) rootView, description,
                    downloadedIcon, image, imageContainer, imageContextMenu, paralaxPlaceholder,
                    status, statusAvatar, statusFrame, tagsPanel, title);
        }
        // Example: if tags_panel is absent, the nine earlier lookups pass, id is left at
        // R.id.tags_panel, and the message ends with that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
