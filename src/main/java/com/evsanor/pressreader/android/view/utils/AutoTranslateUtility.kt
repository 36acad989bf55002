/*
 * Turns a title into a CharSequence in which the literal "[arrow]" marker is drawn as an arrow
 * icon tinted with a chosen colour resource, by covering the marker text with an ImageSpan.
 */
package com.evsanor.pressreader.android.view.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.R

// Replaces the "[arrow]" placeholder in the title with a tinted arrow icon
fun getTitleWithArrow(context: Context, title: String?, @ColorRes colorRes: Int = R.color.colorOnSecondary) : CharSequence {

    return when {
        // A null title becomes an empty string rather than null.
        title == null -> ""
        !title.contains("[arrow]") -> title
        else -> {
            // Only the first "[arrow]" is replaced; later occurrences stay as plain text.
            val arrowStringIndex = title.indexOf("[arrow]")
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow)?.apply {
                // ImageSpan draws nothing sensible without bounds, so the intrinsic size is set
                // before tinting.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                setTint(ContextCompat.getColor(context, colorRes))
            }

            val titleWithIconSpan = SpannableString(title)
            // If the drawable cannot be loaded, the "[arrow]" text remains visible unchanged.
            if (drawable != null) {
                titleWithIconSpan.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    arrowStringIndex, arrowStringIndex + "[arrow]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            titleWithIconSpan
        }
    }
}
