package com.evsanor.pressreader.android.publications.ui.search

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.publications.CatalogStart
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.reader.ReaderServer

/**
 * J45: a new user on Main signs in to a local store through the sign-in link that names its server (a second stand-in
 * server: the OEM's sign-in registers the app's own service there, as an offline service); once ServiceReachability
 * finds it reachable, the catalog's search field opens the local-store search (PublicationsSearchFragment), which finds
 * titles in the store's catalog, also after Android reports no network (though nothing is reachable then, so a search
 * opened from then on is the tabbed one).
 */
@RunWith(RobolectricTestRunner::class)
class PublicationsSearchFragmentTest {
    @Test
    fun theLocalStoreSearchFindsTheMatchingTitle() {
        // The store runs before the sign-in link names its URL.
        val store = ReaderServer().apply { start() }
        val controller = MainStart.startMain()
        val main = controller.get()
        MainStart.answerPrompts(main)
        // Uri.encode keeps the server URL's own ':', '/' and '?' inside the server parameter. The
        // '@' of the user name is sent already encoded as %40.
        val link = "pressreader://reader/sign-in?user-name=ada%40reader.test&password=s3cret-pass&server=" + Uri.encode(store.dqUrl())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The link fills the sign-in screen, so the test only taps authorize.
        CatalogStart.await("the sign-in screen") { (main.dialogRouter!!.topFragment as? AuthorizationFragment)?.view }
            .findViewById<View>(R.id.authorization_btn_authorize).performClick()

        val locator = ServiceLocator.getInstance()
        val app = RuntimeEnvironment.getApplication()
        // The service is registered after sign-in completes. Reachability is only prompted once it
        // exists.
        ReaderStart.await("the local store's service") { locator.serviceManager.offlineServices.isNotEmpty() }
        // The connectivity broadcast prompts ServiceReachability to check the offline service
        // again.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ReaderStart.await("the local store to be reachable") { locator.serviceReachability.isOfflineAvailable() }

        // the catalog tab, then its search field
        main.findViewById<ViewGroup>(R.id.navigation_bar).children.map { it as NavigationBarButton }
            .first { it.buttonName == NavigationBarButtonName.LOCAL_STORE }.performClick()
        val hub = CatalogStart.await("the catalog") {
            (main.mainRouter!!.topBaseFragment?.childFragmentManager?.fragments?.firstOrNull() as? PublicationsHubFragment)?.view
        }
        val field = hub.findViewById<View>(R.id.publications_toolbar).findViewById<SearchView>(R.id.search).searchEditText
        // The search opens on a touch (down then up) on the edit text, not on a click. Time and
        // coordinates are all zero.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        // Waits until the fragment's view exists, since the binding and the view model below need
        // it.
        val search = CatalogStart.await("the local-store search") {
            (main.mainRouter!!.topBaseFragment as? PublicationsSearchFragment)?.takeIf { it.view != null }
        }

        // The view model is scoped to the search fragment, so this is the instance the screen
        // updates.
        val viewModel = ViewModelProvider(search)[PublicationsSearchViewModel::class.java]
        fun find(word: String): List<Pair<String, String?>> {
            FragmentPublicationsSearchBinding.bind(search.requireView()).searchSearch.setText(word)
            // A result counts only when its filter keyword is the word just typed. A state left
            // from the previous search is then not taken for this one.
            return CatalogStart.await("the results for $word") {
                (viewModel.viewState.value as? PublicationSearchContract.State.SearchResultProvided)?.result
                    ?.takeIf { it.filter.filterKeyword == word }?.newspapers
                    ?.flatMap { it.items }?.map { (it as HubItem.Newspaper).newspaper.let { n -> n.cid to n.title } }
            }
        }
        assertEquals(listOf("1001" to "The Morning Ledger"), find("ledger"))
        // A word with no match still yields a result state, with an empty list.
        assertEquals(emptyList<Pair<String, String?>>(), find("zeppelin"))
        // Android reports no network: the open screen still searches the local catalog
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Waits until the loss is taken in, so the search below runs with nothing reachable.
        ReaderStart.await("the app to take the network's loss in") { !locator.serviceReachability.isOfflineAvailable() }
        // The screen opened before the loss still searches the local catalog.
        assertEquals(listOf("1001" to "The Morning Ledger"), find("ledger"))
        store.stop()
    }
}
