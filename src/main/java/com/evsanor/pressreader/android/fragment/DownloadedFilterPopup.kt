/*
 * Shows the downloaded-items filter panel in a focusable popup window placed directly below an
 * anchor view. The constructor builds the panel in popup mode and sets the window's size,
 * background and elevation. bind passes a view model through to the panel. showAsDropDown places
 * the window using the anchor's position on screen.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId

class DownloadedFilterPopup(context: Context) : PopupWindow(context) {
    private val downloadedFilterPanelView: DownloadedFilterPanelView =
        DownloadedFilterPanelView(context, null).apply { setIsPopup(true) }

    init {
        contentView = downloadedFilterPanelView
        // The width is a fixed 300 scaled through GlobalConfiguration, and showAsDropDown uses the
        // same value to line the popup up with the anchor.
        width = GlobalConfiguration.getDimensionSize(300)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // The background comes from the popUpDialogBg theme attribute, with drawable_pop_up_bg
        // passed as the alternative.
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                context.resolveAttributeResourceId(R.attr.popUpDialogBg, R.drawable.drawable_pop_up_bg)
            )
        )

        elevation = GlobalConfiguration.getDimensionSize(10).toFloat()
    }

    override fun showAsDropDown(anchor: View) {
        // In e-ink mode the popup's left edge lines up with the anchor's left edge. Otherwise it
        // moves left by the popup width minus the anchor width so the right edges meet; for
        // example, with a scaled width of 300 and an anchor 100 wide, it moves 200 left.
        val xOffset = if (ServiceLocator.getInstance().userSettings.isEinkMode) {
            0
        } else {
            GlobalConfiguration.getDimensionSize(300) - anchor.measuredWidth
        }
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // The window is placed by screen coordinates rather than as a true drop-down, so its top
        // sits at the anchor's bottom edge; measuredHeight and measuredWidth require the anchor to
        // have been measured.
        super.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.START,
            location[0] - xOffset,
            location[1] + anchor.measuredHeight
        )
    }

    fun bind(model: DownloadedViewViewModel) {
        downloadedFilterPanelView.bind(model)
    }
}
