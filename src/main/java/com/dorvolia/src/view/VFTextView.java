/*
 * Base text view of the SDK; its applySettings sets the theme's colorText1Default colour and the
 * regular font. Subclasses such as VFSpamView override applySettings without calling it. Each
 * subclass has its own private init, which runs after this class's init.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;

/**
 * The SDK's text view.
 */
public class VFTextView extends AppCompatTextView {
    public VFTextView(Context context) {
        super(context);
        init();
    }

    public VFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void applySettings(VFSettings settings) {
        setTextColor(VFDefaultColors.getInstance().colorText1Default(settings.colors.theme));
        setTypeface(settings.fonts.fontRegular);
    }
}
