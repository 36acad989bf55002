/*
 * Shows the localized Trusted label as a content-wrapped platform TextView inside a FrameLayout.
 * The text is read once at construction from DorvoLia.translationsService, and the label receives
 * no SDK styling.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.services.translations.StringKey;

/**
 * Role badge of a trusted user.
 */
public class VFTrustedView extends FrameLayout {
    public VFTrustedView(Context context) {
        super(context);
        init();
    }

    public VFTrustedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        TextView label = new TextView(getContext());
        label.setText(DorvoLia.translationsService.getLocalizedString(StringKey.trusted));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
