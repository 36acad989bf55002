/*
 * Wraps a hotspot record as a Google Maps marker. The HotSpotInfo base parses the JSON, then init
 * builds MarkerOptions from the title, lat/lng and a pin icon. createInstance returns this
 * subclass, so instances the base creates from JSON are also markers. marker starts null and is
 * assigned from outside.
 */
package com.evsanor.pressreader.android.hotspotmap.model

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo
import com.evsanor.pressreader.android.hotspotmap.R

class HotSpotInfoMarker(jsonObject: JsonObject) :
    HotSpotInfo(jsonObject) {
    
    public override fun createInstance(jsonObject: JsonObject): HotSpotInfo {
        return HotSpotInfoMarker(jsonObject)
    }

    val markerOptions: MarkerOptions
    var marker: Marker? = null

    /**
     * Checks enabled first, then restricted (only for enabled hotspots), then whether there are
     * several locations. For example, enabled, not restricted, totalLocations 3 gives
     * mm_hotspots_on, and disabled with 1 gives mm_hotspot_off.
     */
    private val hotSpotPinResource: Int
        get() = if (enabled) if (restricted) if (totalLocations > 1) R.drawable.mm_hotspots_restricted else R.drawable.mm_hotspot_restricted else if (totalLocations > 1) R.drawable.mm_hotspots_on else R.drawable.mm_hotspot_on else if (totalLocations > 1) R.drawable.mm_hotspots_off else R.drawable.mm_hotspot_off

    /**
     * Runs after the base constructor has parsed the JSON. The options are built only once, so
     * later changes to enabled or totalLocations do not change the icon.
     */
    init {
        markerOptions =
            MarkerOptions().title(title).icon(BitmapDescriptorFactory.fromResource(hotSpotPinResource))
                .position(LatLng(lat, lng))
    }
}
