package com.evsanor.pressreader.android.publications.ui.search

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import com.evsanor.pressreader.android.publications.model.HubItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The local-store search screen (openSearch's for a smart edition / offline service) finds titles in the local catalog with no network. */
@RunWith(RobolectricTestRunner::class)
class PublicationsSearchFragmentTest {
    @Test
    fun theLocalStoreSearchFindsTheMatchingTitleOffline() {
        ReaderStart.registeredWithLocalCatalog()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val router = ReaderStart.show(RouterFragment())
        val search = ServiceLocator.getInstance().navigationController.fragmentFactory.createPublicationsSearchFragment(createEmptyFilter(), false)
        router.replace(search)
        ReaderStart.await("the search screen") { search.view != null }

        FragmentPublicationsSearchBinding.bind(search.requireView()).searchSearch.setText("ledger")
        val viewModel = ViewModelProvider(search).get(PublicationsSearchViewModel::class.java)
        val found = {
            (viewModel.viewState.value as? PublicationSearchContract.State.SearchResultProvided)?.result
                ?.takeIf { it.filter.filterKeyword == "ledger" }?.newspapers?.flatMap { it.items }?.map { (it as HubItem.Newspaper).newspaper.let { n -> n.cid to n.title } }
        }
        ReaderStart.await("the results for ledger") { found() != null }
        assertEquals(listOf("1001" to "The Morning Ledger"), found())
    }
}
