/*
 * Text view for a removed comment's message; it sets no text itself, so callers supply it.
 * applySettings gives it the theme's colorText2Default colour and the light font instead of
 * VFTextView's defaults.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;

/**
 * Text that stands for a removed or disabled comment.
 */
public class VFContentRemovedView extends VFTextView {
    public VFContentRemovedView(Context context) {
        super(context);
        init();
    }

    public VFContentRemovedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
        setTypeface(settings.fonts.fontLight);
    }
}
