/*
 * Inflates the hotspot banner layout into itself at full width, with horizontal margins scaled
 * through GlobalConfiguration, and wires its enable button to navigation. Tapping the button
 * closes any popup fragments on the dialog router, then opens the hotspot map on the main router
 * with an empty argument.
 */
package com.evsanor.pressreader.android.core.hotzone.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController

class HotspotBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // inflate with a root attaches to it and returns that root, so these layout params are set
        // on this view itself rather than on the inflated child.
        LayoutInflater.from(context).inflate(R.layout.hotspot_banner, this)
            .layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = GlobalConfiguration.getDimensionSize(context.resources.getDimensionPixelSize(R.dimen.margin_1x))
            marginEnd = GlobalConfiguration.getDimensionSize(context.resources.getDimensionPixelSize(R.dimen.margin_1x))
        }
        findViewById<View>(R.id.enable_local_services)!!.setOnClickListener {
            NavigationController.getDialogRouter(context)?.closePopupFragments()
            ServiceLocator.getInstance().navigationController.openHotspotMap(NavigationController.getMainRouter(context), "")
        }
    }
}
