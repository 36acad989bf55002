package com.dorvolia.src.interfaces;

import com.dorvolia.src.fragments.base.VFFragment;

/**
 * Tells the host the height the SDK's content needs, in dp (the unit of the host's layout).
 */
public interface VFLayoutInterface {
    /**
     * Height is in dp, not pixels; convert it before setting layout params.
     */
    void containerHeightUpdated(VFFragment fragment, String containerId, int height);
}
