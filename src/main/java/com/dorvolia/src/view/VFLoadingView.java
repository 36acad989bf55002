/*
 * Spinner that is always indeterminate. applySettings tints it with colorPrimary, and
 * setLoadingColor applies any colour directly as a single-colour tint for every state.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dorvolia.src.model.local.VFSettings;

/**
 * Indeterminate spinner.
 */
public class VFLoadingView extends ProgressBar {
    public VFLoadingView(Context context) {
        super(context);
        init();
    }

    public VFLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setIndeterminate(true);
    }

    public void setLoadingColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void applySettings(VFSettings settings) {
        setLoadingColor(settings.colors.colorPrimary);
    }
}
