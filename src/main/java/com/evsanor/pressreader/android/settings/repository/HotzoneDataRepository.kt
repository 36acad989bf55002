/*
 * Wraps HotzoneController for the settings screen. Toggling the hotspot calls the sponsorship
 * service synchronously and falls back to a state fetch when that returns null. Any exception is
 * logged. Whatever happens, the result reported is hotzoneController.isEnabled.
 */
package com.evsanor.pressreader.android.settings.repository

import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.SponsorshipManagerService
import timber.log.Timber
import javax.inject.Inject

class HotzoneDataRepository @Inject constructor(
    private val hotzoneController: HotzoneController
) : HotzoneRepository {

    /**
     * blockingGet waits on the calling thread for the service. The let discards the try result, so
     * the return value is always the controller's enabled flag read afterwards.
     */
    override suspend fun updateHotspotEnable(enable: Boolean): Boolean =
        try {
            SponsorshipManagerService.setHotzoneStatus(enable).blockingGet() // TODO rewrite to ktx
                ?: hotzoneController.getStateSync(false)
        } catch (ex: Exception) {
            Timber.e(ex)
        }.let { hotzoneController.isEnabled }

    override fun getHotzoneState(): Boolean = hotzoneController.isEnabled

    override fun isGeofenceScannerSupported(): Boolean = hotzoneController.isGeofenceScannerSupported

    /**
     * The opt-out is checked first, so checkLocationFencing runs only when the user has not opted
     * out.
     */
    override fun isLocationAddOnEnabled(): Boolean =
        !hotzoneController.isLocationFencingOptout && hotzoneController.checkLocationFencing()

    override fun setLocationFencingOptout(value: Boolean, handleUiFeedback: Boolean) =
        hotzoneController.setLocationFencingOptout(value, handleUiFeedback) // TODO make private in core

}
