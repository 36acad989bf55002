/*
 * Extends HotzoneScanner with location checks: matching the device against hotspot circles, and
 * reporting permission and location-service status.
 */
package com.evsanor.pressreader.android.core.hotzone.scanners

import com.evsanor.pressreader.android.core.hotzone.model.HotspotLocation

interface GeoHotzoneScanner : HotzoneScanner {
    fun checkForHotspotLocation(locations: List<HotspotLocation>)
    fun checkHotspot(id: String, lat: Double, lng: Double, radius: Long)
    fun isPermissionGranted() : Boolean
    fun isInsideLocation(location: HotspotLocation): Boolean
    fun isLocationOn(): Boolean
}
