package com.lanvinix.pressreader.android.presentation.ui.screens

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.children
import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.publications.CatalogStart
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * J27, J73: a new user's start (presentReader, then Main, whose splash registers the device) loads the base URLs from the
 * stand-in's get-base-urls and unpacks their article template and font packages; with the online services catalog on
 * (off by default), the CATALOG tab then shows the Compose catalog's sections (navigationgroups) and top newspapers
 * (catalog/publications).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class ComposeCatalogTest {
    @Test
    fun composeCatalogListsThePublications() {
        // Read inside the start block, before it is switched on, so the shared setting can be put
        // back at the end.
        var online = false
        val main = MainStart.startMain {
            online = it.appConfiguration.features.isOnlineServicesCatalogEnabled
            it.appConfiguration.features.isOnlineServicesCatalogEnabled = true // as the resource or get-config turns it on
        }.get()
        val server = ReaderStart.server().baseUrl()
        for (resource in listOf(ResourceUrl.ARTICLE_HTML, ResourceUrl.ARTICLE_FONTS)) {
            assertTrue(resource.service, resource.url?.startsWith(server) == true && resource.isDownloaded)
        }

        MainStart.answerPrompts(main)
        // The catalog's placeholders shimmer (an endless animation): frames run as the waits move the clock, not at once.
        ShadowChoreographer.setPaused(true)
        main.findViewById<ViewGroup>(R.id.navigation_bar).children
            .first { (it as NavigationBarButton).buttonName == NavigationBarButtonName.LOCAL_STORE }.performClick()
        // Only a resumed catalog fragment with a view ends the wait, so a fragment still being set
        // up is not inspected.
        val screen = CatalogStart.await("the Compose catalog") {
            (main.mainRouter!!.topBaseFragment as? PublicationsFragment)?.childFragmentManager?.fragments
                ?.firstOrNull { it is PublicationsCatalogFragment && it.isResumed }?.view
        }
        val shown = listOf("Top newspapers", "Books", "The Morning Ledger", "Le Quotidien du Soir")
        // Order and extra texts do not matter; the wait ends once every listed text is on screen.
        CatalogStart.await("the catalog's sections and publications") { texts(screen).takeIf { it.containsAll(shown) } }
        ServiceLocator.getInstance().appConfiguration.features.isOnlineServicesCatalogEnabled = online // it outlives the test
    }

    /**
     * The texts that the Compose screen shows, once it has measured and placed its content (as it does when a frame is
     * drawn, which Robolectric does not do).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun texts(screen: View): List<String> {
        // The Compose view's first child must be its root for tests, or this cast throws.
        val root = (screen as ViewGroup).getChildAt(0) as RootForTest
        root.measureAndLayoutForTest()
        // The unmerged tree keeps texts that merging would fold into a parent; a node without Text
        // adds none, and a parent's texts come before its children's.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap { texts(it) }
        return texts(root.semanticsOwner.unmergedRootSemanticsNode)
    }
}
