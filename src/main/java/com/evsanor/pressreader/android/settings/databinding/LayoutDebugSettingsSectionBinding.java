/*
 * Binds the debug settings section, a LinearLayout holding a title, a divider and seven
 * SettingsItemView rows, to typed fields. It is used on its own through inflate, and also nested:
 * FragmentSettinsAllBinding finds the section's root and passes it to bind. bind looks up each row
 * under the section root in a fixed order. It returns an immutable binding when all rows are
 * present and otherwise throws with the name of the first missing ID.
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

public final class LayoutDebugSettingsSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The section root itself, cast in bind rather than looked up, so container and rootView are
     * one object.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Typed as plain View because bind requires only that some view carries the divider ID,
     * whatever widget it is.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final SettingsItemView itemDebugMode;

    @NonNull
    public final SettingsItemView itemInternalCommand;

    @NonNull
    public final SettingsItemView itemMockEink;

    @NonNull
    public final SettingsItemView itemOnboardingFullReset;

    @NonNull
    public final SettingsItemView itemOnboardingSkipReset;

    @NonNull
    public final SettingsItemView itemResetHotspot;

    @NonNull
    public final SettingsItemView itemServiceName;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; only bind calls it, passing the root twice, once as rootView and once as container.
     */
    private LayoutDebugSettingsSectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull View divider,
            @NonNull SettingsItemView itemDebugMode,
            @NonNull SettingsItemView itemInternalCommand,
            @NonNull SettingsItemView itemMockEink,
            @NonNull SettingsItemView itemOnboardingFullReset,
            @NonNull SettingsItemView itemOnboardingSkipReset,
            @NonNull SettingsItemView itemResetHotspot,
            @NonNull SettingsItemView itemServiceName,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.itemDebugMode = itemDebugMode;
        this.itemInternalCommand = itemInternalCommand;
        this.itemMockEink = itemMockEink;
        this.itemOnboardingFullReset = itemOnboardingFullReset;
        this.itemOnboardingSkipReset = itemOnboardingSkipReset;
        this.itemResetHotspot = itemResetHotspot;
        this.itemServiceName = itemServiceName;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDebugSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so parent only provides layout params. When attachToParent is true, parent
     * must be non-null for the addView call.
     */
    @NonNull
    public static LayoutDebugSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_debug_settings_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDebugSettingsSectionBinding bind(@NonNull View rootView) {
        int id;
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than the missing-ID exception.
        missingId: {
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.divider;
            // Lookup is limited to this root's children, so the divider and tvTitle IDs shared
            // with other section layouts do not collide when several sections sit in one screen.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // Rows are checked in this order; a layout missing both itemDebugMode and
            // itemServiceName reports itemDebugMode.
            id = R.id.itemDebugMode;
            SettingsItemView itemDebugMode = ViewBindings.findChildViewById(rootView, id);
            if (itemDebugMode == null) {
                break missingId;
            }
            id = R.id.itemInternalCommand;
            SettingsItemView itemInternalCommand = ViewBindings.findChildViewById(rootView, id);
            if (itemInternalCommand == null) {
                break missingId;
            }
            id = R.id.itemMockEink;
            SettingsItemView itemMockEink = ViewBindings.findChildViewById(rootView, id);
            if (itemMockEink == null) {
                break missingId;
            }
            id = R.id.itemOnboardingFullReset;
            SettingsItemView itemOnboardingFullReset = ViewBindings.findChildViewById(rootView, id);
            if (itemOnboardingFullReset == null) {
                break missingId;
            }
            id = R.id.itemOnboardingSkipReset;
            SettingsItemView itemOnboardingSkipReset = ViewBindings.findChildViewById(rootView, id);
            if (itemOnboardingSkipReset == null) {
                break missingId;
            }
            id = R.id.itemResetHotspot;
            SettingsItemView itemResetHotspot = ViewBindings.findChildViewById(rootView, id);
            if (itemResetHotspot == null) {
                break missingId;
            }
            id = R.id.itemServiceName;
            SettingsItemView itemServiceName = ViewBindings.findChildViewById(rootView, id);
            if (itemServiceName == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new LayoutDebugSettingsSectionBinding((LinearLayout) rootView, container, divider, itemDebugMode, itemInternalCommand, itemMockEink, itemOnboardingFullReset, itemOnboardingSkipReset, itemResetHotspot, itemServiceName, tvTitle);
        }
        // Only reached through break, with id still set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
