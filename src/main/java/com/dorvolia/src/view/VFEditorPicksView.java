/*
 * Badge that shows the localized editor's pick text, read once at construction. applySettings
 * draws it in colorPrimary with the medium font, like the pinned badge, instead of VFTextView's
 * theme colour and regular font.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;

/**
 * Badge of an editor's pick.
 */
public class VFEditorPicksView extends VFTextView {
    public VFEditorPicksView(Context context) {
        super(context);
        init();
    }

    public VFEditorPicksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(DorvoLia.translationsService.getLocalizedString(StringKey.editorsPick));
    }

    @Override
    public void applySettings(VFSettings settings) {
        setTextColor(settings.colors.colorPrimary);
        setTypeface(settings.fonts.fontMedium);
    }
}
