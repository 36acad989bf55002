/*
 * Maps position name strings to enum values.
 */
package com.evsanor.pressreader.android.core.advertisement

enum class BannerPosition(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    companion object {
        fun fromString(position: String): BannerPosition {
            // Needs an exact, case-sensitive match; an unknown name throws NoSuchElementException.
            return values().first { it.position == position }
        }
    }
}
