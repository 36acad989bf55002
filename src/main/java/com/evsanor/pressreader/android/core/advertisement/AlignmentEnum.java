/*
 * Maps numeric edge codes from ad XML to alignment values, and alignment values to Android Gravity
 * constants.
 */
package com.evsanor.pressreader.android.core.advertisement;

import android.view.Gravity;

public enum AlignmentEnum {
    NONE, TOP, RIGHT, BOTTOM, LEFT;

    /**
     * Codes do not follow declaration order: 2 is BOTTOM and 4 is RIGHT. Null, empty or any other
     * code yields NONE, since the constant-first comparisons accept null.
     */
    public static AlignmentEnum parse(String nodeValue) {
        if ("1".equalsIgnoreCase(nodeValue)) {
            return TOP;
        }
        if ("2".equalsIgnoreCase(nodeValue)) {
            return BOTTOM;
        }
        if ("3".equalsIgnoreCase(nodeValue)) {
            return LEFT;
        }
        if ("4".equalsIgnoreCase(nodeValue)) {
            return RIGHT;
        }
        return NONE;
    }

    public static int parseGravity(AlignmentEnum alignment) {
        switch (alignment) {
            case TOP:
                return Gravity.TOP;
            case RIGHT:
                return Gravity.RIGHT;
            case BOTTOM:
                return Gravity.BOTTOM;
            case LEFT:
                return Gravity.LEFT;
            case NONE:
            default:
                return Gravity.NO_GRAVITY;
        }
    }
}
