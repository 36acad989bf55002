/*
 * Pages through the root collections, each page showing one collection in an
 * OemMultipleRssCollectionFragment. Root collections are derived again on every call from the
 * mutable collections field, so counts, titles and items always reflect its current value.
 */
package com.evsanor.pressreader.android.oem.home.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evsanor.pressreader.android.oem.collection.fragment.OemMultipleRssCollectionFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections

class OemMultipleRssPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {


    var collections: Collections? = null

    private fun getRootCollections() =
        collections?.filterTo(ArrayList()) { it.name?.filter { it == '/' }?.length!! <= 1 }

    override fun getCount(): Int = getRootCollections()?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence {
        // Titles use the last path segment, so "news/world" shows "world".
        return getRootCollections()?.get(position)?.name?.substringAfterLast('/') ?: ""
    }

    override fun getItem(position: Int): Fragment {
        // The page's collection and the owning profile id travel to the fragment in its arguments
        // bundle.
        return OemMultipleRssCollectionFragment.getInstance(
            bundleOf(
                "COLLECTION" to getRootCollections()?.get(position),
                "COLLECTION_PROFILE_ID" to collections?.profileId
            )
        )
    }
}
