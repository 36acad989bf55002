package com.evsanor.pressreader.android.core.hotzone.model

/** A point in degrees, as the hotspot service sends its corners (NELat/NELng, SWLat/SWLng). */
data class LatLng(val lat: Double, val lng: Double)
