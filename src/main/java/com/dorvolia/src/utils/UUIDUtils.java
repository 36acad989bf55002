package com.dorvolia.src.utils;

import java.util.UUID;

/**
 * Galveren user uuids carry the user's numeric id in their last 12 hex digits
 * (00000000-0000-4000-8000-00000000002a is user 42).
 */
public class UUIDUtils {
    public static Long uuidToLong(UUID uuid) {
        // The mask keeps the low 48 bits, the last 12 hex digits, so the result is never negative.
        return uuid.getLeastSignificantBits() & 0xFFFFFFFFFFFFL;
    }
}
