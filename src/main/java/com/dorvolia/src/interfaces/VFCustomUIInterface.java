package com.dorvolia.src.interfaces;

import android.view.View;

import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFTheme;

/**
 * Lets the host restyle the SDK's views as they are bound.
 */
public interface VFCustomUIInterface {
    /**
     * The theme is passed in so the host can pick light or dark values for the view.
     */
    void customizeView(VFTheme theme, VFCustomViewType customViewType, View view);
}
