/*
 * Inflates the onboarding header layout into this LinearLayout and, on each bind, styles the
 * title, description and divider from the header type. Top headers get larger two-line titles with
 * vertical padding, Big headers show the divider, and an empty description is hidden. The
 * horizontal margin of both text views is set separately through setTextHorizontalMargin.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Px
import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingItemView

class PublicationsHeaderView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    init {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    fun bind(title: String, description: String, type: OemOnboardingItemView.HeaderType) {
        val isBig = type == OemOnboardingItemView.HeaderType.Big
        val isTop = type == OemOnboardingItemView.HeaderType.Top
        // Only Top headers get padding, sized by GlobalConfiguration.getDimensionSize(4); every
        // other type gets 0, so padding left over from an earlier Top bind is reset.
        val paddingTop = if (isTop) GlobalConfiguration.getDimensionSize(4) else 0

        findViewById<TextView>(R.id.oem_onboarding_header).let {
            // Top gives two lines at 32 and any other type one line at 22; TextView.textSize takes
            // scaled pixels (sp).
            it.maxLines = if (isTop) 2 else 1
            it.textSize = if (isTop) 32f else 22f
            it.text = title
            // The same vertical padding is applied above and below the header
            it.updatePadding(top = paddingTop, bottom = paddingTop)
        }
        findViewById<TextView>(R.id.oem_onboarding_header_description).let {
            // An empty description hides its view rather than leaving a blank line.
            it.isVisible = description.isNotEmpty()
            it.text = description
        }
        // The divider shows only for Big, so Top and any other type hide it.
        findViewById<View>(R.id.oem_onboarding_divider).isVisible = isBig
    }

    /**
     * Sets the same left and right margin on both the title and the description view.
     */
    fun setTextHorizontalMargin(@Px value: Int) {
        setTextHorizontalMargin(value, findViewById(R.id.oem_onboarding_header))
        setTextHorizontalMargin(value, findViewById(R.id.oem_onboarding_header_description))
    }

    /**
     * The cast needs the view's layout params to be MarginLayoutParams and throws
     * ClassCastException otherwise; the params are changed in place.
     */
    private fun setTextHorizontalMargin(@Px value: Int, view: View) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = value
            rightMargin = value
        }
    }

}
