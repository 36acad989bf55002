/*
 * Contract for reading hotzone and location-fencing state and for setting the opt-out; switching
 * the hotspot suspends and returns a Boolean.
 */
package com.evsanor.pressreader.android.settings.repository

interface HotzoneRepository {
    suspend fun updateHotspotEnable(enable: Boolean): Boolean
    fun getHotzoneState(): Boolean
    fun isGeofenceScannerSupported(): Boolean
    fun isLocationAddOnEnabled(): Boolean
    fun setLocationFencingOptout(value: Boolean, handleUiFeedback: Boolean)
}
