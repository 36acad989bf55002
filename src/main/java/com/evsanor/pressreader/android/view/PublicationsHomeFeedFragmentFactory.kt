/*
 * Implements HomeFeedFragmentFactory by passing the optional article id and the widget flag
 * unchanged to PublicationsHomeFeedFragment.newInstance and returning the fragment it builds.
 */
package com.evsanor.pressreader.android.view

import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHomeFeedFragment
import com.evsanor.pressreader.android.reading.nativeflow.HomeFeedFragmentFactory

class PublicationsHomeFeedFragmentFactory : HomeFeedFragmentFactory {
    override fun createHomeFragment(articleId: String?, fromWidget: Boolean): BaseFragment {
        return PublicationsHomeFeedFragment.newInstance(articleId, fromWidget)
    }
}
