/*
 * Text view for a user's custom badge, with the text supplied by callers. applySettings uses
 * colorPrimary and the medium font, replacing VFTextView's theme colour and regular font.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.model.local.VFSettings;

/**
 * A user's custom badge.
 */
public class VFCustomBadgeView extends VFTextView {
    public VFCustomBadgeView(Context context) {
        super(context);
        init();
    }

    public VFCustomBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(settings.colors.colorPrimary);
        setTypeface(settings.fonts.fontMedium);
    }
}
