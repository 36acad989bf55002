package com.dorvolia.src.model.local;

/**
 * How the profile screen shows a user: the profile or the user's feed.
 */
public enum VFProfilePresentationType {
    /**
     * Carried in VFOpenProfileAction.presentationType along with openProfilePressed.
     */
    profile,
    feed
}
