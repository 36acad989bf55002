/*
 * Holds the user UUID, presentation type and settings given to the constructor and copies them
 * onto a new VFProfileFragment when build is called.
 */
package com.dorvolia.src.fragments.profile;

import com.dorvolia.src.model.local.VFProfilePresentationType;
import com.dorvolia.src.model.local.VFSettings;

import java.util.UUID;

/**
 * Builds the profile (or feed) screen of a user.
 */
public class VFProfileFragmentBuilder {
    private final UUID userUUID;
    private final VFProfilePresentationType presentationType;
    private final VFSettings settings;

    public VFProfileFragmentBuilder(UUID userUUID, VFProfilePresentationType presentationType, VFSettings settings) {
        this.userUUID = userUUID;
        this.presentationType = presentationType;
        this.settings = settings;
    }

    /**
     * Each call creates a new fragment, with settings applied through setSettings.
     */
    public VFProfileFragment build() {
        VFProfileFragment fragment = new VFProfileFragment();
        fragment.userUUID = userUUID;
        fragment.presentationType = presentationType;
        fragment.setSettings(settings);
        return fragment;
    }
}
