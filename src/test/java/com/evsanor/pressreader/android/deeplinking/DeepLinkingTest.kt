package com.evsanor.pressreader.android.deeplinking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.campaigns.CampaignFragment
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.WebViewerFragment
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.PressReaderOem
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import android.widget.TextView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.net.IssueService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J20: a deep-link command reaches the reader as Main hands it over (Main.processIntent ->
 * DeepLinking.parseDeepLinkCommand), with the SDK started the way PressReaderModule.presentReader
 * starts it (PressReaderOem.init -> DependencyLocator).
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkingTest {

    /**
     * Android starts first, then init. getInstance comes after init so that the locator holds the
     * started SDK's objects.
     */
    private fun deepLinking(): DeepLinking {
        val app = RuntimeEnvironment.getApplication()
        ReaderStart.androidStartup()
        PressReaderOem.init(app)
        val locator = ServiceLocator.getInstance()
        return DeepLinking(
            locator.appConfiguration,
            locator.myLibraryCatalog,
            ResourcesManager(app),
            locator.serviceManager,
            ApplyRadianAccessUseCase()
        )
    }

    @Test
    fun openWithAnArticleIdOpensTheFeedAtThatArticle() {
        // The command resolves to a wrapper whose value is the parsed item.
        val item = deepLinking().parseDeepLinkCommand(Uri.parse("pressreader://reader/open?article_id=4217"))
            .blockingGet().value

        // This is data-class equality, so articleId must be the only field set from the link.
        assertEquals(DeepLinkItem.Newsfeed(articleId = "4217"), item)
    }

    @Test
    fun findHotspotIsRecognisedWithoutArguments() {
        val item = deepLinking().parseDeepLinkCommand(Uri.parse("pressreader://reader/find-hotspot"))
            .blockingGet().value

        // FindHotspot is a single object, so identity is checked.
        assertSame(DeepLinkItem.FindHotspot, item)
    }

    /** Each kind of link as a VIEW intent to the running Main (onNewIntent -> deferredDeepLink -> openFragment): its screen opens on top. */
    @Test
    fun eachKindOfLinkOpensItsScreenInMain() {
        // newIntent delivers each link to the already running activity, as onNewIntent receives
        // it.
        val controller = MainStart.startMain()
        val main = controller.get()
        // Several links share a screen type, which is why each wait ignores fragments that were
        // already shown.
        val links = listOf(
            "download?cid=1001" to OemMyLibraryFragment::class.java,
            "publications?country=ca" to PublicationsFragment::class.java,
            "search?term=news" to SearchFragment::class.java,
            "news_feed?articleId=4217" to OemHomeFragment::class.java,
            "premiumtrial-details" to PublicationsFragment::class.java,
            "channel?bookmarkId=5" to OemHomeFragment::class.java,
            "iap-purchase?product-id=p1" to PublicationsFragment::class.java,
            "issue_gift?cid=1001&bookmarkId=5" to OemHomeFragment::class.java,
            "sign-in?user-name=reader" to AuthorizationFragment::class.java,
            "open-web-page?url=http%3A%2F%2Fexample.org" to WebViewerFragment::class.java,
            "campaign?id=7" to CampaignFragment::class.java,
        )
        for ((link, screen) in links) {
            // Both back stacks are recorded first, so a screen of the same type left by an earlier
            // link does not count.
            val shown = main.mainRouter!!.backstack + main.dialogRouter!!.backstack
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/$link")))
            // Screens open asynchronously, so each link waits until its screen is on top of either
            // router.
            ReaderStart.await("$link to open ${screen.simpleName}") {
                listOfNotNull(main.mainRouter!!.topFragment, main.dialogRouter!!.topFragment)
                    .any { screen.isInstance(it) && it !in shown }
            }
        }
    }

    /**
     * The campaign link shows the stand-in's campaign (promoblock); its gift (allocategift) puts the campaign's issue into
     * My Library (OpenNewspaperHelper.openNewspaper orders it from the local catalog, as in OrderDeepLinkTest).
     */
    @Test
    fun aCampaignShowsItsOfferAndGivesItsIssue() {
        val controller = MainStart.startMain()
        val main = controller.get()
        // The gift is ordered from the local catalog, so the catalog must hold the title before
        // the link arrives.
        ReaderStart.await("the local catalog to hold 1001") { ServiceLocator.getInstance().newspaperProvider.getNewspaper("1001") != null }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/campaign?id=301")))
        // Until the campaign is on top, the null-safe chain makes offer() return "null", and the
        // wait keeps polling.
        fun offer() = (main.dialogRouter!!.topFragment as? CampaignFragment)?.view?.findViewById<TextView>(R.id.userCustom1)?.text.toString()
        ReaderStart.await("the campaign's offer") { offer() == "Follow The Morning Ledger and read this issue as our gift" }

        // findItem looks up the gift's issue key, and isReady turns true only once the download
        // has finished.
        val library = ServiceLocator.getInstance().myLibraryCatalog
        // Its download too, so that none of it runs on into the next test.
        ReaderStart.await("the gift downloaded in My Library") { library.findItem("10012026121100000000001001")?.isReady == true }
    }

    /**
     * The campaign's web link (https, path /campaign/<id>, as Main receives it) opens that campaign, not a publication
     * looked up by the id. The campaign closes once its gift is ordered, so its screen is kept as it opens.
     */
    @Test
    fun aCampaignsWebLinkShowsItsOffer() {
        val controller = MainStart.startMain()
        val main = controller.get()
        var campaign: View? = null
        // The callback is registered before the intent and is recursive (true), so the campaign's
        // view is caught even if it is nested and closes before the wait looks.
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is CampaignFragment) campaign = v
            }
        }, true)
        // The https path /campaign/<id> must be read as a campaign id, not as a publication id.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://therecord.example/campaign/301")))
        ReaderStart.await("the campaign's offer") {
            campaign?.findViewById<TextView>(R.id.userCustom1)?.text.toString() == "Follow The Morning Ledger and read this issue as our gift"
        }
    }

    /** A link with a gift token (manage-gifted-access) lets the device read the issue the token gives. */
    @Test
    fun aGiftTokenLinkGivesItsIssue() {
        val controller = MainStart.startMain()
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        val date = java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10")
        fun orderResult() = IssueService.requestIssue("1001", date, false, service, null, false).responseInfo["result"]
        // Before the token, the issue is not granted.
        assertEquals("3", orderResult())

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/open?token=gift-5f2c9e71")))
        // The grant applies only after the link is handled, so the order is retried until it
        // returns "0".
        ReaderStart.await("the gift token's issue") { orderResult() == "0" }
    }
}
