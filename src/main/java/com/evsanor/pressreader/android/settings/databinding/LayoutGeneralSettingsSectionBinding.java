/*
 * Binds the general settings section, a LinearLayout with a title and eleven SettingsItemView
 * rows, to typed fields. FragmentSettinsAllBinding reaches it by passing the section's root view
 * to bind. Standalone callers go through inflate, which inflates detached and then binds. bind
 * checks every row in a fixed order and stores the found views unchanged. It sets no text,
 * listener or state on them, and any absent ID ends in a NullPointerException naming that ID.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class LayoutGeneralSettingsSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a child lookup: bind casts the section root into this field, so it is the same object
     * that getRoot returns.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Each row field holds exactly the view found under its ID; the binding never replaces it
     * afterwards because every field is final.
     */
    @NonNull
    public final SettingsItemView itemAccordion;

    @NonNull
    public final SettingsItemView itemDataAccess;

    @NonNull
    public final SettingsItemView itemDataManagement;

    @NonNull
    public final SettingsItemView itemDelivery;

    @NonNull
    public final SettingsItemView itemInternalStorage;

    @NonNull
    public final SettingsItemView itemNotifications;

    @NonNull
    public final SettingsItemView itemRemoveIssues;

    @NonNull
    public final SettingsItemView itemStartScreen;

    @NonNull
    public final SettingsItemView itemStoragePath;

    @NonNull
    public final SettingsItemView itemTheme;

    @NonNull
    public final SettingsItemView itemTips;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes thirteen views after the root, in the order bind collects them; container receives the
     * root itself.
     */
    private LayoutGeneralSettingsSectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull SettingsItemView itemAccordion,
            @NonNull SettingsItemView itemDataAccess,
            @NonNull SettingsItemView itemDataManagement,
            @NonNull SettingsItemView itemDelivery,
            @NonNull SettingsItemView itemInternalStorage,
            @NonNull SettingsItemView itemNotifications,
            @NonNull SettingsItemView itemRemoveIssues,
            @NonNull SettingsItemView itemStartScreen,
            @NonNull SettingsItemView itemStoragePath,
            @NonNull SettingsItemView itemTheme,
            @NonNull SettingsItemView itemTips,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.itemAccordion = itemAccordion;
        this.itemDataAccess = itemDataAccess;
        this.itemDataManagement = itemDataManagement;
        this.itemDelivery = itemDelivery;
        this.itemInternalStorage = itemInternalStorage;
        this.itemNotifications = itemNotifications;
        this.itemRemoveIssues = itemRemoveIssues;
        this.itemStartScreen = itemStartScreen;
        this.itemStoragePath = itemStoragePath;
        this.itemTheme = itemTheme;
        this.itemTips = itemTips;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the LinearLayout captured in bind, the same object stored in container.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGeneralSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent is used only for layout params; addView then
     * needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static LayoutGeneralSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_general_settings_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGeneralSettingsSectionBinding bind(@NonNull View rootView) {
        // Always updated before each lookup, so the throw after the block names exactly the view
        // that failed.
        int id;
        missingId: {
            // A root that is not a LinearLayout throws ClassCastException here, before any row is
            // looked up.
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.itemAccordion;
            // findChildViewById searches only below rootView, so rows of other sections that reuse
            // IDs such as tvTitle are never matched.
            SettingsItemView itemAccordion = ViewBindings.findChildViewById(rootView, id);
            if (itemAccordion == null) {
                break missingId;
            }
            id = R.id.itemDataAccess;
            SettingsItemView itemDataAccess = ViewBindings.findChildViewById(rootView, id);
            if (itemDataAccess == null) {
                break missingId;
            }
            id = R.id.itemDataManagement;
            SettingsItemView itemDataManagement = ViewBindings.findChildViewById(rootView, id);
            if (itemDataManagement == null) {
                break missingId;
            }
            id = R.id.itemDelivery;
            SettingsItemView itemDelivery = ViewBindings.findChildViewById(rootView, id);
            if (itemDelivery == null) {
                break missingId;
            }
            id = R.id.itemInternalStorage;
            SettingsItemView itemInternalStorage = ViewBindings.findChildViewById(rootView, id);
            if (itemInternalStorage == null) {
                break missingId;
            }
            id = R.id.itemNotifications;
            SettingsItemView itemNotifications = ViewBindings.findChildViewById(rootView, id);
            if (itemNotifications == null) {
                break missingId;
            }
            id = R.id.itemRemoveIssues;
            SettingsItemView itemRemoveIssues = ViewBindings.findChildViewById(rootView, id);
            if (itemRemoveIssues == null) {
                break missingId;
            }
            id = R.id.itemStartScreen;
            SettingsItemView itemStartScreen = ViewBindings.findChildViewById(rootView, id);
            if (itemStartScreen == null) {
                break missingId;
            }
            id = R.id.itemStoragePath;
            SettingsItemView itemStoragePath = ViewBindings.findChildViewById(rootView, id);
            if (itemStoragePath == null) {
                break missingId;
            }
            id = R.id.itemTheme;
            SettingsItemView itemTheme = ViewBindings.findChildViewById(rootView, id);
            if (itemTheme == null) {
                break missingId;
            }
            id = R.id.itemTips;
            SettingsItemView itemTips = ViewBindings.findChildViewById(rootView, id);
            if (itemTips == null) {
                break missingId;
            }
            // Checked last; a layout lacking both itemTheme and tvTitle reports itemTheme, since
            // the first null lookup ends the block.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all twelve lookups succeeded, so every argument is non-null.
            return new LayoutGeneralSettingsSectionBinding((LinearLayout) rootView, container, itemAccordion, itemDataAccess, itemDataManagement, itemDelivery, itemInternalStorage, itemNotifications, itemRemoveIssues, itemStartScreen, itemStoragePath, itemTheme, itemTips, tvTitle);
        }
        // Reached only via break; getResourceName expands id into its package:type/name text for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
