package com.evsanor.pressreader.android.hotspotmap.model

import com.evsanor.pressreader.android.core.hotzone.model.LatLng

/** The box a hotspot search returns: southwest corner first, then northeast. */
data class LatLngBounds(val southWest: LatLng, val northEast: LatLng)
