package com.evsanor.pressreader.android.core.hotzone.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Floating hotspot button of the catalog screens: shown only while the device is in an active
 * hotspot (the banner covers the other states); a tap opens the hotspot map.
 */
class HotSpotFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr) {

    init {
        setImageResource(R.drawable.i_hotspot)
        // Hidden until initResource reports an active status.
        visibility = View.GONE
        setOnClickListener {
            // Open popup fragments are closed first; when there is no dialog router this step is
            // skipped.
            NavigationController.getDialogRouter(context)?.closePopupFragments()
            ServiceLocator.getInstance().navigationController
                .openHotspotMap(NavigationController.getMainRouter(context), "")
        }
    }

    fun initResource(status: Status?) {
        // A null status or any status other than ACTIVE hides the button.
        visibility = if (status != null && status.status == Status.ACTIVE) View.VISIBLE else View.GONE
    }
}
