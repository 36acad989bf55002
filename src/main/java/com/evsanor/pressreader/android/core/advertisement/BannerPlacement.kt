/*
 * Maps placement name strings to enum values.
 */
package com.evsanor.pressreader.android.core.advertisement

enum class BannerPlacement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pagenplus1"),
    ARTICLE("article"),
    FIRST_ARTICLE("firstarticle");

    companion object {
        fun fromString(placement: String): BannerPlacement {
            // Matching ignores case, so "Home" gives HOME; an unknown name throws
            // NoSuchElementException.
            return values().first { it.placement.lowercase() == placement.lowercase() }
        }
    }
}
