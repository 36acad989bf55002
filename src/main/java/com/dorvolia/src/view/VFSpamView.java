/*
 * Chip that shows the localized spam text, set once when the view is created, so
 * DorvoLia.translationsService must exist by then. applySettings gives it the theme's
 * colorText2Default colour and the medium font, replacing the base view's styling.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;

/**
 * Chip of a comment marked as spam.
 */
public class VFSpamView extends VFTextView {
    public VFSpamView(Context context) {
        super(context);
        init();
    }

    public VFSpamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(DorvoLia.translationsService.getLocalizedString(StringKey.spam));
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
        setTypeface(settings.fonts.fontMedium);
    }
}
