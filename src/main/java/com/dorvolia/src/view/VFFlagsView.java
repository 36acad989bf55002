/*
 * Chip for a comment's flag count, shown in the theme's colorText2Default colour and the medium
 * font. It shows no text until setFlags runs.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;

/**
 * Chip with the number of flags of a comment (shown to moderators).
 */
public class VFFlagsView extends VFTextView {
    public VFFlagsView(Context context) {
        super(context);
        init();
    }

    public VFFlagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * Joins the count and the localized word with a space, so 3 becomes "3 flags"; the word is
     * looked up again on each call.
     */
    public void setFlags(int flags) {
        setText(flags + " " + DorvoLia.translationsService.getLocalizedString(StringKey.flags));
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
        setTypeface(settings.fonts.fontMedium);
    }
}
