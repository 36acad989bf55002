package com.dorvolia.src.model.local;

/**
 * How requests are authorised.
 */
public enum VFAuthType {
    /**
     * This is the only value, so code switching on this enum handles just bearer.
     */
    bearer
}
