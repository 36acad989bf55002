/*
 * Holds the primary pair given at construction and optional background and separator colours that
 * stay null until set; getColorBackground falls back to VFDefaultColors for the current theme.
 */
package com.dorvolia.src.model.local;

/**
 * Colours of one SDK screen; background and separator fall back to the theme's defaults.
 */
public class VFColors {
    public int colorPrimary;
    public int colorPrimaryLight;
    /**
     * Boxed so null means the host has not set it.
     */
    public Integer colorBackground;
    public Integer colorSeparator;
    /**
     * Chooses the default that getColorBackground returns; light unless changed.
     */
    public VFTheme theme = VFTheme.light;

    public VFColors(int colorPrimary, int colorPrimaryLight) {
        this.colorPrimary = colorPrimary;
        this.colorPrimaryLight = colorPrimaryLight;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setColorSeparator(int colorSeparator) {
        this.colorSeparator = colorSeparator;
    }

    public int getColorBackground() {
        return colorBackground != null ? colorBackground : VFDefaultColors.getInstance().colorBackgroundDefault(theme);
    }
}
