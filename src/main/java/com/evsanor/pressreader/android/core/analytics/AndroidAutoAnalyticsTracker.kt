/*
 * Reports Android Auto events: the feed flow, catalog screens, listening to an item by its cid,
 * downloads and the library.
 */
package com.evsanor.pressreader.android.core.analytics

interface AndroidAutoAnalyticsTracker {

    fun PR_Car_Feed_Flow()
    fun PR_Car_Catalog(screenName: String)
    fun PR_Car_Listen(cid: String)
    fun PR_Car_Downloaded()
    fun PR_Car_MyLibrary()

    /**
     * Maps each catalog screen to a path-like string; RECENTLY_READ maps to the favourites path.
     */
    enum class Screen(val screenName: String) {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines"),
    }
}
