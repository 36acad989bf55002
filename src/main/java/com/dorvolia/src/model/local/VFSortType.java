package com.dorvolia.src.model.local;

/**
 * Order of a comment list (sorted_by).
 */
public enum VFSortType {
    /**
     * This is the only value; adding one means every switch over this enum needs a case.
     */
    newest
}
