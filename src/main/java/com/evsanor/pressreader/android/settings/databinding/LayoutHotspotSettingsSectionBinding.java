/*
 * Binds the hotspot settings section, a LinearLayout holding a title, a divider and three
 * SettingsItemView rows, to typed fields. FragmentSettinsAllBinding binds it from a section root
 * found in the combined screen, and standalone callers use inflate. bind verifies the views in a
 * fixed order. It either returns the binding or throws a NullPointerException naming the first
 * missing ID.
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

public final class LayoutHotspotSettingsSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The section root itself, cast in bind, so it and rootView are the same object.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Typed as plain View, so any widget carrying the divider ID satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final SettingsItemView itemHotSpot;

    @NonNull
    public final SettingsItemView itemLocation;

    @NonNull
    public final SettingsItemView itemSponsor;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; only bind constructs instances, after every lookup has succeeded.
     */
    private LayoutHotspotSettingsSectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull View divider,
            @NonNull SettingsItemView itemHotSpot,
            @NonNull SettingsItemView itemLocation,
            @NonNull SettingsItemView itemSponsor,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.itemHotSpot = itemHotSpot;
        this.itemLocation = itemLocation;
        this.itemSponsor = itemSponsor;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHotspotSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and then adds the root to parent by hand, so attachToParent true needs a
     * non-null parent.
     */
    @NonNull
    public static LayoutHotspotSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hotspot_settings_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHotspotSettingsSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast precedes all lookups, so a non-LinearLayout root throws ClassCastException
            // instead of the missing-ID error.
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.divider;
            // Searches only below this section's root, so the divider and tvTitle IDs shared with
            // other sections cannot match views outside it.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.itemHotSpot;
            SettingsItemView itemHotSpot = ViewBindings.findChildViewById(rootView, id);
            if (itemHotSpot == null) {
                break missingId;
            }
            id = R.id.itemLocation;
            SettingsItemView itemLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemLocation == null) {
                break missingId;
            }
            id = R.id.itemSponsor;
            SettingsItemView itemSponsor = ViewBindings.findChildViewById(rootView, id);
            if (itemSponsor == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new LayoutHotspotSettingsSectionBinding((LinearLayout) rootView, container, divider, itemHotSpot, itemLocation, itemSponsor, tvTitle);
        }
        // Reached only through break; id still holds the failed lookup, for example the
        // itemLocation ID when that row is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
