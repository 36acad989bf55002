/*
 * Shows a collection screen inside the multiple-RSS home layout. It hides the back button, title
 * and logo, and hides the menu button in the tabs-only layout mode. Collections data is ignored,
 * and a menu press is forwarded to the home fragment held in the router backstack.
 */
package com.evsanor.pressreader.android.oem.collection.fragment

import android.os.Bundle
import android.view.View

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections

class OemMultipleRssCollectionFragment : OemCollectionFragment() {

    companion object {
        fun getInstance(bundle: Bundle) : OemMultipleRssCollectionFragment {
            val fragment = OemMultipleRssCollectionFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Delegates to the first OemMultipleRssHomeFragment found in the router backstack. The cast
     * expects such a fragment to be present there.
     */
    override fun openCollectionMenu(view: View) {
        (routerFragment?.backstack?.firstOrNull { it is OemMultipleRssHomeFragment } as OemMultipleRssHomeFragment)
            .onRSSMenuPressed()
    }

    /**
     * Overrides the parent's collections handling so that this screen does nothing with them.
     */
    override fun handleCollections(collectionsResource: Resource<Collections>) {
        //noop
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.collection_back).visibility = View.GONE

        // The menu button shows in every home layout mode except MULTIPLE_RSS_ONLY_TABS.
        view.findViewById<View>(R.id.collection_menu).visibility =
            if (appConfiguration.oemParams.homeLayoutMode == AppConfiguration.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS)
                View.GONE
            else
                View.VISIBLE
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }
}
