/*
 * Converts dp and sp sizes to pixels with the context's display metrics. For example, 16 dp at a
 * density of 2.0 gives 32 px; the sp variant also follows the user's font scale.
 */
package com.dorvolia.src.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions with the context's display metrics.
 */
public class AndroidUtils {
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertSpToPx(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
