/*
 * Binds a settings menu list row holding a single TextView under a RelativeLayout root. inflate
 * creates the row, and bind looks the text view up and wraps both, throwing NullPointerException
 * with the resource name if the title id is absent.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * A view binding for the layout file settings_menu_list_item.xml.
 * Description:
 * A class to bind the settings menu list item view using a view binding.
 */
public final class SettingsMenuListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView title;

    private SettingsMenuListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached and added to the parent only when attachToParent is true,
        // so bind receives the row root. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.settings_menu_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsMenuListItemBinding bind(@NonNull View rootView) {
        // With only one lookup, id can only be R.id.title when the failure path runs.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout.
            return new SettingsMenuListItemBinding((RelativeLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
