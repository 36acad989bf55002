/*
 * Button without forced capitals and with a rounded background filled from the settings' colours.
 * Each applySettings call builds a fresh drawable with 4 dp corners, sets white text and sets the
 * medium font.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.utils.AndroidUtils;

/**
 * The SDK's button, filled with the primary colour.
 */
public class VFButton extends AppCompatButton {
    public VFButton(Context context) {
        super(context);
        init();
    }

    public VFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAllCaps(false);
    }

    public void applySettings(VFSettings settings) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.convertDpToPixel(4, getContext()));
        // The fill follows isEnabled at the time of the call. After the button is enabled or
        // disabled, applySettings must run again to switch between colorPrimary and
        // colorPrimaryLight.
        background.setColor(isEnabled() ? settings.colors.colorPrimary : settings.colors.colorPrimaryLight);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(settings.fonts.fontMedium);
    }
}
