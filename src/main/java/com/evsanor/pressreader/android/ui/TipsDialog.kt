/*
 * Sets up the order screen's tooltip overlay with two tips: one about favorites placed under the
 * action bar and one about autodelivery anchored beside the fragment's subscription checkbox.
 * Which tip is shown depends on whether its key appears in tips, and prepareTips passes the list
 * to the user settings along with the autodelivery key.
 */
package com.evsanor.pressreader.android.ui

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.tooltips.ToolTipsDialog
import com.evsanor.pressreader.android.view.ViewUtils

internal class TipsDialog(
    activity: Activity,
    private val fragment: NewOrderFragment,
    view: View
) : ToolTipsDialog(activity, view) {
    override fun prepareTips(tips: List<String>) {
        fragment.userSettings.loadTips(
            tips,
            "order_autodelivery_invisibility"
        )
    }

    override fun configureTips(
        view: View,
        tips: List<String>
    ) {
        val shiftFixDP = 5
        // The top offset is the action bar height minus 5 dp; for a 112 px bar and a DPI of 2.0
        // that is 112 - 10 = 102 px.
        val underShadowSize = (fragment.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
                - GlobalConfiguration.DPI * shiftFixDP).toInt()
        val tipsFavorites = view.findViewById<ToolTipView>(R.id.tipsFavorites)
        tipsFavorites.textView
            .setText(R.string.tips_order_favorites_appear_first)
        // The favorites tip needs both its key in tips and favorites being visible in the view
        // model.
        tipsFavorites.visibility = if (tips.contains("order_favorites_invisibility")
            && fragment.viewModel.isFavoritesVisible()
        ) View.VISIBLE else View.GONE
        tipsFavorites.setArrowVisibility(false, true, false, false)
        val layoutParams1 =
            tipsFavorites.toolTipArrowUp.layoutParams as LinearLayout.LayoutParams
        // The up arrow is pinned to the right end of the tip.
        layoutParams1.gravity = Gravity.RIGHT
        val layoutParams = tipsFavorites.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = underShadowSize
        val autodelivery = view.findViewById<ToolTipView>(R.id.tipsAutodelivery)
        autodelivery.textView
            .setText(R.string.tips_order_autodelivery_download_when_available)
        autodelivery.visibility = if (tips.contains("order_autodelivery_invisibility")) View.VISIBLE else View.GONE
        val viewAreaAutodeliveryCheck = Rect()
        val viewAreaOverallRect = Rect()
        val subscriptionCheck = fragment.orderSubscriptionCheck
        // Without the checkbox both rects stay all zeros, and the tip is located against those
        // empty areas.
        if (subscriptionCheck != null) {
            ViewUtils.getViewAbsLocation(
                subscriptionCheck,
                viewAreaAutodeliveryCheck,
                viewAreaOverallRect
            )
        }
        // On phones the text is 90% as wide as the checkbox area, e.g. 400 px gives 360 px,
        // wrapping to at most three lines.
        if (!GlobalConfiguration.isTablet()) {
            autodelivery.textView
                .setWidth((viewAreaAutodeliveryCheck.width() * 0.9f).toInt())
            autodelivery.textView.maxLines = 3
        }
        // Right and BottomEnd are the positions offered for placing the tip relative to the
        // checkbox area within the overall rect.
        autodelivery.locate(
            ArrayList(),
            viewAreaAutodeliveryCheck,
            viewAreaOverallRect,
            arrayOf(
                ToolTipView.LocationEnum.Right,
                ToolTipView.LocationEnum.BottomEnd
            )
        )
    }
}
