package com.evsanor.pressreader.android.core.hotzone.ui

import android.app.Activity
import android.text.format.DateUtils
import android.view.View
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController

/**
 * Shows the hotspot welcome popup when the device enters an active hotzone. While the owner does
 * not allow popups (splash, onboarding), the popup is kept and shown by showDeferredHotZonePopup.
 */
class HotzonePopupPresenter(
    private val activity: Activity,
    private val owner: HotzonePopupOwner
) {

    private var rootView: View? = null
    private var deferredStatus: Status? = null

    fun start(rootView: View) {
        this.rootView = rootView
    }

    fun onHotzoneChanged(status: Status) {
        // An inactive status also drops a deferred popup, so leaving the hotzone before the popup
        // could be shown means it is never shown.
        if (!status.isActive) {
            deferredStatus = null
            return
        }
        val hotzoneController = ServiceLocator.getInstance().hotzoneController
        // Checked before deferring, so a hotzone whose welcome was already shown is not kept for
        // later either.
        if (!hotzoneController.shouldShowWelcomeDialog(status.id)) {
            return
        }
        if (owner.isHotZonePopupAllowed() && rootView != null) {
            show(status)
        } else {
            deferredStatus = status
        }
    }

    fun showDeferredHotZonePopup() {
        val status = deferredStatus ?: return
        if (owner.isHotZonePopupAllowed() && rootView != null) {
            show(status)
        }
    }

    /**
     * Called on resume: a popup deferred while the activity was in the background is shown now.
     */
    fun refresh() {
        showDeferredHotZonePopup()
    }

    private fun show(status: Status) {
        // Cleared before navigating, so a later showDeferredHotZonePopup cannot open the same
        // popup a second time.
        deferredStatus = null
        val serviceLocator = ServiceLocator.getInstance()
        serviceLocator.navigationController.openHotspotWelcome(
            NavigationController.getDialogRouter(activity),
            status.title.orEmpty(),
            status.welcomeMessage.orEmpty(),
            remainingTime(status.radiantExpiration)
        )
        serviceLocator.hotzoneController.onWelcomeDialogShown(status.id)
    }

    /**
     * The complimentary access left until radiantExpiration (seconds since epoch, as Catalog reads
     * it) as "h:mm:ss"; empty when the hotzone gives no expiry.
     */
    private fun remainingTime(expiration: Long): String {
        // Milliseconds are divided by 1000 to match the seconds of expiration; e.g. 3725 seconds
        // left formats as "1:02:05".
        val left = expiration - System.currentTimeMillis() / 1000
        return if (expiration > 0 && left > 0) DateUtils.formatElapsedTime(left) else ""
    }
}
