/*
 * Callback handed to the articles results pages; seeAll receives a destination Tab.
 */
package com.evsanor.pressreader.android.publications.adapter

interface SearchPagerSeeAllListener {
    fun seeAll(destination: SearchPagerAdapter.Tab)
}
