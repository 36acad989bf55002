/*
 * Binds the combined settings screen, a ConstraintLayout holding six section layouts, by finding
 * each section's root view and handing it to that section's own binding class. The result exposes
 * one nested binding per section instead of raw views, so callers reach rows such as
 * sectionGeneral.itemTheme directly. Inflating follows the same steps as the section bindings:
 * inflate without attaching, optionally add the root to the parent, then bind.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;

public final class FragmentSettinsAllBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each section field is a complete child binding whose own bind has already checked that
     * section's required views.
     */
    @NonNull
    public final LayoutDebugSettingsSectionBinding sectionDebug;

    @NonNull
    public final LayoutGeneralSettingsSectionBinding sectionGeneral;

    @NonNull
    public final LayoutHotspotSettingsSectionBinding sectionHotspot;

    @NonNull
    public final LayoutInfoSettingsSectionBinding sectionInfo;

    @NonNull
    public final LayoutPublishersSettingsSectionBinding sectionPublishers;

    @NonNull
    public final LayoutReadingSettingsSectionBinding sectionReading;

    /**
     * Private; bind is the only producer, and it passes the cast root and six fully bound
     * sections.
     */
    private FragmentSettinsAllBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutDebugSettingsSectionBinding sectionDebug,
            @NonNull LayoutGeneralSettingsSectionBinding sectionGeneral,
            @NonNull LayoutHotspotSettingsSectionBinding sectionHotspot,
            @NonNull LayoutInfoSettingsSectionBinding sectionInfo,
            @NonNull LayoutPublishersSettingsSectionBinding sectionPublishers,
            @NonNull LayoutReadingSettingsSectionBinding sectionReading) {
        this.rootView = rootView;
        this.sectionDebug = sectionDebug;
        this.sectionGeneral = sectionGeneral;
        this.sectionHotspot = sectionHotspot;
        this.sectionInfo = sectionInfo;
        this.sectionPublishers = sectionPublishers;
        this.sectionReading = sectionReading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettinsAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent contributes layout params only, and the root is added by hand afterwards, so
     * attachToParent true requires a non-null parent.
     */
    @NonNull
    public static FragmentSettinsAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settins_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettinsAllBinding bind(@NonNull View rootView) {
        int id;
        // Each section is bound right after it is found. A section that lacks an inner view
        // therefore throws from its own bind with the inner ID, before any later section is looked
        // up. For example, a debug section missing itemMockEink fails with that name even if
        // sectionReading is also absent.
        missingId: {
            id = R.id.sectionDebug;
            View sectionDebug = ViewBindings.findChildViewById(rootView, id);
            if (sectionDebug == null) {
                break missingId;
            }
            // Child bindings search only within the section root they receive, so sections can
            // reuse IDs such as tvTitle and divider without picking up another section's views.
            LayoutDebugSettingsSectionBinding binding_sectionDebug = LayoutDebugSettingsSectionBinding.bind(sectionDebug);
            id = R.id.sectionGeneral;
            View sectionGeneral = ViewBindings.findChildViewById(rootView, id);
            if (sectionGeneral == null) {
                break missingId;
            }
            LayoutGeneralSettingsSectionBinding binding_sectionGeneral = LayoutGeneralSettingsSectionBinding.bind(sectionGeneral);
            id = R.id.sectionHotspot;
            View sectionHotspot = ViewBindings.findChildViewById(rootView, id);
            if (sectionHotspot == null) {
                break missingId;
            }
            LayoutHotspotSettingsSectionBinding binding_sectionHotspot = LayoutHotspotSettingsSectionBinding.bind(sectionHotspot);
            id = R.id.sectionInfo;
            View sectionInfo = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfo == null) {
                break missingId;
            }
            LayoutInfoSettingsSectionBinding binding_sectionInfo = LayoutInfoSettingsSectionBinding.bind(sectionInfo);
            id = R.id.sectionPublishers;
            View sectionPublishers = ViewBindings.findChildViewById(rootView, id);
            if (sectionPublishers == null) {
                break missingId;
            }
            LayoutPublishersSettingsSectionBinding binding_sectionPublishers = LayoutPublishersSettingsSectionBinding.bind(sectionPublishers);
            id = R.id.sectionReading;
            View sectionReading = ViewBindings.findChildViewById(rootView, id);
            if (sectionReading == null) {
                break missingId;
            }
            LayoutReadingSettingsSectionBinding binding_sectionReading = LayoutReadingSettingsSectionBinding.bind(sectionReading);
            // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException only once every section has bound.
            return new FragmentSettinsAllBinding((ConstraintLayout) rootView, binding_sectionDebug, binding_sectionGeneral, binding_sectionHotspot, binding_sectionInfo, binding_sectionPublishers, binding_sectionReading);
        }
        // Reached only through break, so id names the missing section container here, never a view
        // inside a section.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
