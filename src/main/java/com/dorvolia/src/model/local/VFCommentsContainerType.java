package com.dorvolia.src.model.local;

/**
 * Kind of container: comment conversations or reviews.
 */
public enum VFCommentsContainerType {
    /**
     * Constant names are visible to the host; renaming one breaks its code.
     */
    conversations,
    reviews
}
