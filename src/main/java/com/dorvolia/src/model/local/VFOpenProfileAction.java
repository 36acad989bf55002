/*
 * Pairs the user's UUID with how to show them; both public fields are set by the constructor and
 * can be changed afterwards.
 */
package com.dorvolia.src.model.local;

import java.util.UUID;

/**
 * Data of openProfilePressed: whose profile, shown how.
 */
public class VFOpenProfileAction {
    public UUID userUUID;
    public VFProfilePresentationType presentationType;

    public VFOpenProfileAction(UUID userUUID, VFProfilePresentationType presentationType) {
        this.userUUID = userUUID;
        this.presentationType = presentationType;
    }
}
