/*
 * Builds three typefaces per instance from system families; the fields are public, so a host can
 * replace any of them.
 */
package com.dorvolia.src.model.local;

import android.graphics.Typeface;

/**
 * Typefaces of the SDK's texts.
 */
public class VFFonts {
    public Typeface fontLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public Typeface fontRegular = Typeface.DEFAULT;
    public Typeface fontMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
}
