/*
 * Renders a co-branding banner from a configuration item by setting its background, logo and text.
 * On the first bind it creates a CoBrandingBannerViewProvider, which inflates the layout for the
 * chosen style and exposes its child views. Background and text colours come from strings passed
 * to Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
 */
package com.evsanor.pressreader.android.core.cobranding.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.extenstions.loadSvg
import com.evsanor.pressreader.android.utils.extensions.dpToPixel

class CoBrandingBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first bind, so the logo and text views exist only after bind has been
     * called.
     */
    private var viewProvider: CoBrandingBannerViewProvider? = null

    fun bind(coBrandingConfigurationItem: CoBrandingConfigurationItem, style: Style = Style.DEFAULT) {
        // Only the first call creates the provider, so a style passed on later calls is ignored.
        if (viewProvider == null) viewProvider = CoBrandingBannerViewProvider(context, this, style)

        // An angle with at least one colour gives a gradient; colours without an angle give a
        // solid fill from the first colour; an empty list leaves the background unchanged.
        if (coBrandingConfigurationItem.colorAngle != null && coBrandingConfigurationItem.colors.isNotEmpty()) {
            background = GradientDrawable(
                toGradientOrientation(coBrandingConfigurationItem.colorAngle),
                coBrandingConfigurationItem.colors.map { Color.parseColor(it) }.toIntArray()
            ).apply {
                // Only the gradient branch gets rounded corners; the solid colour set below has
                // square corners.
                cornerRadius = context.dpToPixel(4).toFloat()
            }
        } else if (coBrandingConfigurationItem.colors.isNotEmpty()) {
            setBackgroundColor(Color.parseColor(coBrandingConfigurationItem.colors.first()))
        }

        // An empty logo string leaves whatever image the logo view already shows.
        if (coBrandingConfigurationItem.logoSvg.isNotEmpty()) {
            viewProvider?.logo?.loadSvg(coBrandingConfigurationItem.logoSvg)
        }

        viewProvider?.text?.text = coBrandingConfigurationItem.bannerText

        // The text colour is parsed on every bind, so it has to be a colour string parseColor
        // accepts.
        viewProvider?.text?.setTextColor(Color.parseColor(coBrandingConfigurationItem.textColor))
    }

    /**
     * Maps angles counterclockwise from left-to-right in 45-degree steps, for example 90 to
     * BOTTOM_TOP. Any other value, such as 30 or 360, falls back to LEFT_RIGHT.
     */
    private fun toGradientOrientation(angle: Int): GradientDrawable.Orientation {
        return when (angle) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TL_BR
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TR_BL
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    /**
     * Chooses which layout the provider inflates.
     */
    enum class Style {
        DEFAULT,
        TABLET_CATALOG
    }

}
