/*
 * Chip that shows the localized awaiting-moderation text. The text is set once at construction
 * from DorvoLia.translationsService. applySettings then uses the theme's colorText2Default colour
 * and the medium font, replacing VFTextView's colour and typeface rather than adding to them.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;

/**
 * Chip of a comment that awaits moderation.
 */
public class VFAwaitingModerationView extends VFTextView {
    public VFAwaitingModerationView(Context context) {
        super(context);
        init();
    }

    public VFAwaitingModerationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(DorvoLia.translationsService.getLocalizedString(StringKey.awaitingModeration));
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
        setTypeface(settings.fonts.fontMedium);
    }
}
