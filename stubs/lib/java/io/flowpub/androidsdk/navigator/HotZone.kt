// Stand-in for io.flowpub.androidsdk.navigator.HotZone and HotZoneGeometry of the Flowpub EPUB reader SDK (no
// registry serves it): a part of the page, in fractions of its width and height, and what a tap there does.
package io.flowpub.androidsdk.navigator

data class HotZoneGeometry(val bottom: Double, val right: Double, val top: Double, val left: Double) {
    internal fun contains(x: Double, y: Double) = x in left..right && y in top..bottom
}

class HotZone(val geometry: HotZoneGeometry, val action: () -> Unit)
