package com.evsanor.pressreader.android.publications.ui.search

import android.net.ConnectivityManager
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The local-store search (the screen openSearch opens for a smart edition or an offline service) finds titles in the local catalog with no network. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PublicationsSearchFragmentTest {
    @Test
    fun theLocalStoreSearchFindsATitleOffline() {
        MiscStart.registeredWithLocalCatalog()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val router = MiscStart.show(RouterFragment())
        val search = ServiceLocator.getInstance().navigationController.fragmentFactory.createPublicationsSearchFragment(createEmptyFilter(), true)
        router.replace(search)
        MiscStart.awaitDrawn("the search screen") { search.view != null }

        FragmentPublicationsSearchBinding.bind(search.requireView()).searchSearch.setText("ledger")
        val results = { MiscStart.texts(FragmentPublicationsSearchBinding.bind(search.requireView()).searchPublicationsView) }
        try { MiscStart.awaitDrawn("the results") { "The Morning Ledger" in results() } } finally { println("DEBUG search=" + MiscStart.texts(search.requireView())) }
        assertFalse("Le Quotidien du Soir" in results())
    }
}
