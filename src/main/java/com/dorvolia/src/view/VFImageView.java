/*
 * Image view that can resize itself to a square that grows with the user's font scale.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvolia.src.utils.AndroidUtils;

/**
 * The SDK's image view.
 */
public class VFImageView extends AppCompatImageView {
    public VFImageView(Context context) {
        super(context);
        init();
    }

    public VFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /** Square of the given dp size, scaled with the user's font scale. */
    public void adjustSizeForFontScale(int dp) {
        // For example, 24 dp at a density of 2.0 and a font scale of 1.15 gives 48 × 1.15 = 55.2,
        // which is truncated to 55 px.
        int size = (int) (AndroidUtils.convertDpToPixel(dp, getContext()) * getResources().getConfiguration().fontScale);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Nothing changes while the view has no layout params. An unchanged size is skipped, so no
        // needless layout pass is requested.
        if (params != null && (params.width != size || params.height != size)) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
    }
}
