/*
 * Hands out one shared instance, created on the first getInstance call. Each method returns a
 * packed colour int from Color.parseColor or a Color constant, and takes the dark value only when
 * the theme is exactly dark.
 */
package com.dorvolia.src.model.local;

import android.graphics.Color;

/**
 * The SDK's colours for each theme; a null theme reads as light.
 */
public class VFDefaultColors {
    private static VFDefaultColors instance;

    public static VFDefaultColors getInstance() {
        if (instance == null) {
            instance = new VFDefaultColors();
        }
        return instance;
    }

    private static boolean isDark(VFTheme theme) {
        return theme == VFTheme.dark;
    }

    public int colorPrimaryDefault(VFTheme theme) {
        // The primary, primary-light and both badge colours ignore the theme, so they are the same
        // in light and dark.
        return Color.parseColor("#2D6BE4");
    }

    public int colorPrimaryLightDefault(VFTheme theme) {
        return Color.parseColor("#A9C3F4");
    }

    public int colorBackgroundDefault(VFTheme theme) {
        // Example: dark gives the parsed dark value; light or null gives Color.WHITE.
        return isDark(theme) ? Color.parseColor("#121212") : Color.WHITE;
    }

    public int colorText1Default(VFTheme theme) {
        return isDark(theme) ? Color.WHITE : Color.parseColor("#1A1A1A");
    }

    public int colorText2Default(VFTheme theme) {
        return isDark(theme) ? Color.parseColor("#B3B3B3") : Color.parseColor("#6B6B6B");
    }

    public int colorThreadingLines(VFTheme theme) {
        return isDark(theme) ? Color.parseColor("#3A3A3A") : Color.parseColor("#DADADA");
    }

    public int colorAuthorBadge(VFTheme theme) {
        return Color.parseColor("#00436A");
    }

    public int colorModeratorBadge(VFTheme theme) {
        return Color.parseColor("#009244");
    }
}
