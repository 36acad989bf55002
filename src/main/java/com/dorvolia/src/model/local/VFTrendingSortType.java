package com.dorvolia.src.model.local;

/**
 * Order of the trending list (sorted_by).
 */
public enum VFTrendingSortType {
    /**
     * This is the only value; any switch over this enum needs just this case.
     */
    comments
}
