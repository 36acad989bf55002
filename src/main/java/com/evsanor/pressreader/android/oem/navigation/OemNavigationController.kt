/*
 * Routes the OEM app's screens: each open or get method either builds a fragment and adds it to,
 * or swaps it into, the given RouterFragment, or builds an Intent for an activity. Wherever a
 * fragment is built here, the router is reached through safe calls, so a null router means the
 * fragment is never shown. Screen arguments travel in Bundles or Intents under string keys. Tags
 * for publication screens also depend on an IS_HOME flag. The class is open, and
 * PageControllerFactory returns either it or a subclass.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.utils.fullscreen
import com.evsanor.pressreader.android.core.utils.verticalSlide
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.articles.ArticleSimilarFragment
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.navigation.fragment.FragmentFactory
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.collection.fragment.OemCollectionFragment
import com.evsanor.pressreader.android.oem.core.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OnlineFeedDataProviderFactory
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import ep.odyssey.PdfDocumentController

open class OemNavigationController(
    context: Context,
    appConfiguration: AppConfiguration,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory,
) : NavigationController(context, serviceManager, appConfiguration, serviceReachability, fragmentFactory) {

    /**
     * Bookmarks have no screen of their own here; the request goes on to My Library with the same
     * router.
     */
    override fun openBookmarks(routerFragment: RouterFragment?) {
        openMyLibrary(routerFragment)
    }

    override fun getMainActivity(): Intent {
        return Intent(context, getMainClass())
    }

    override fun openHome(routerFragment: RouterFragment?, mode: String, articleId: String?, fromWidget: Boolean) {
        // Home is opened through the Intent overload. IS_HOME set to true is the flag
        // getControllerTag reads for publication screens, and from_widget carries the widget
        // origin.
        Intent()
            .apply {
                putExtra("IS_HOME", true)
                putExtra("from_widget", fromWidget)
            }.also {
                openHome(routerFragment, it)
            }
    }

    override fun openRegistration(
        routerFragment: RouterFragment?,
        arguments: Bundle?,
        requestCode: Int,
    ) {
        val oemParams = appConfiguration.oemParams
        val webRegistrationUrl = oemParams.registrationUrl

        // Web registration needs both the flag and a non-empty URL. With an empty URL the native
        // fragment is used even when the flag is on.
        if (oemParams.useWebRegistration && webRegistrationUrl.isNotEmpty()) {
            launchExternalWebViewer(routerFragment?.activity, webRegistrationUrl)
        } else {
            // A Bundle from the caller is reused and changed in place. A requestCode of -1 means
            // no result is wanted, so the key is left out.
            val intent = (arguments ?: Bundle()).apply {
                if (requestCode != -1) {
                    putInt("requestForResult", requestCode)
                }
            }

            val registrationFragment = fragmentFactory.createRegistrationFragment(intent)

            // On tablets the fragment is shown as a dialog on the router's child fragment manager.
            // On phones it is pushed onto the router like other screens.
            if (GlobalConfiguration.isTablet()) {
                routerFragment?.run {
                    childFragmentManager?.let {
                        registrationFragment.show(it, "RegistrationFragment")
                    }
                }
            } else routerFragment?.add(registrationFragment)
        }
    }

    override fun openLibrary(routerFragment: RouterFragment?) {
        // With the hub page skipped, the see-all list replaces the current screen directly under a
        // tag from getControllerTag. Otherwise the normal My Library route is taken.
        if (appConfiguration.oemParams.skipLibraryHubPage) {
            fragmentFactory.createMyLibrarySeeAllFragment(bundleOf()).let {
                routerFragment?.replace(it, getControllerTag(it))
            }
        } else {
            openMyLibrary(routerFragment, null)
        }
    }

    override fun openArticleView(
        dialogRouterFragment: RouterFragment?,
        translation: TranslationLanguages.Translation?,
        mode: FlowMode?,
        newspaperMode: Boolean,
        forcePopupArticleDetailsView: Boolean,
        article: Article?,
        pdfDocumentController: PdfDocumentController?,
        dataProvider: DataProvider?,
        fromWidget: Boolean,
    ) {
        // Nothing is created when there is no dialog router. Without a given data provider, the
        // article reads from the shared online feed provider.
        dialogRouterFragment?.run {
            val fragment = ArticleFragment.newInstance(translation, mode, newspaperMode, forcePopupArticleDetailsView).apply {
                this.article = article
                this.pdfController = pdfDocumentController
                this.dataProvider = dataProvider ?: OnlineFeedDataProviderFactory.provider
            }
            add(fragment) {
                verticalSlide()
            }
        }
    }

    // Home and non-home publication screens get distinct tags
    override fun getControllerTag(className: Class<*>, arg: Any?): String =
        when (className) {
            // Boolean.hashCode gives 1231 for true and 1237 for false. With a class hash h, an
            // IS_HOME of true gives h+1231, and false or a missing key gives h+1237. An arg that
            // is neither an Intent nor a Bundle, such as null, leaves plain h.
            PublicationsFragment::class.java -> {
                (className.hashCode().let {
                    var hash = it
                    if (arg is Intent) {
                        hash += arg.getBooleanExtra("IS_HOME", false).hashCode()
                    }
                    if (arg is Bundle) {
                        hash += arg.getBoolean("IS_HOME", false).hashCode()
                    }
                    hash
                }).toString()
            }
            else -> className.hashCode().toString()
        }


    /**
     * Book reading is not offered here: any call throws NotImplementedError instead of returning
     * an Intent.
     */
    override fun getBookReaderView(book: Book?, isSample: Boolean?): Intent =
        throw NotImplementedError("Not supported.")

    override fun getNewspaperView(item: MyLibraryItem, campaignId: String?): Intent {
        // NEW_TASK lets the reader start from a non-activity context, and CLEAR_TOP removes
        // activities above an existing reader in its task. Only the issue id is passed.
        return Intent(context, NewspaperView::class.java)
            .putExtra("issue_id", item.issue.id)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun openArticleSimilarArticles(routerFragment: RouterFragment?, article: Article?) {
        // Without an article the call returns before the router is touched.
        article ?: return
        routerFragment?.add(ArticleSimilarFragment.getInstance(article)) { fullscreen() }
    }

    override fun openArticleCategory(routerFragment: RouterFragment?, section: HomeFeedSection) {
        // The section's id doubles as the name argument here, unlike the overload below, which
        // takes an explicit name.
        routerFragment?.add(ArticleCategoryFragment.getInstance(section, section.id)) { fullscreen() }
    }

    override fun openArticleCategory(
        routerFragment: RouterFragment?,
        section: HomeFeedSection?,
        sectionName: String?,
    ) {
        // If either value is missing, the call ends silently and no screen is shown.
        if (section == null || sectionName == null) return

        routerFragment?.add(ArticleCategoryFragment.getInstance(section, sectionName)) { fullscreen() }
    }

    override fun openCollectionView(dialogRouterFragment: RouterFragment?, cid: String) {
        // Only the collection id is passed; the fragment gets no COLLECTION entry on this path.
        val data = Bundle().apply {
            putString("CID", cid)
        }
        openCollection(dialogRouterFragment, data)
    }

    override fun openCollectionView(
        dialogRouterFragment: RouterFragment?,
        cid: String?,
        collection: Collection,
        profileId: String?,
    ) {
        // cid and profileId may be null and are stored as null string entries. The Collection goes
        // in as a Parcelable, and run returns the filled Bundle.
        val data = Bundle().run {
            putString("CID", cid)
            putParcelable("COLLECTION", collection)
            putString("COLLECTION_PROFILE_ID", profileId)
            this
        }

        openCollection(dialogRouterFragment, data)
    }

    /**
     * Both collection overloads end here, so the fragment and its slide animation are set in one
     * place.
     */
    private fun openCollection(dialogRouterFragment: RouterFragment?, data: Bundle) {
        val collectionFragment = OemCollectionFragment.newInstance(data)
        dialogRouterFragment?.add(collectionFragment) { verticalSlide() }
    }

    override fun hasSearchFragmentInBackstack(context: Context, routerFragment: RouterFragment?): Boolean {
        // Checks the main router, then the dialog router, then the given one, and stops at the
        // first match.
        return hasFragmentInBackstack(SearchFragment::class.java, getMainRouter(context)) ||
                hasFragmentInBackstack(SearchFragment::class.java, getDialogRouter(context)) ||
                hasFragmentInBackstack(SearchFragment::class.java, routerFragment)
    }

    override fun getMainClass(): Class<out Activity> {
        return Main::class.java
    }

    override fun openMore(routerFragment: RouterFragment?) {
        // A new MoreFragment replaces the current screen on every call.
        routerFragment?.replace(MoreFragment())
    }

    override fun openSettings(routerFragment: RouterFragment?, section: Int?, debugEnabled: Boolean) {
        // A null section falls back to 1.
        val args = bundleOf(
            "open_section" to (section ?: 1),
            "debug_enabled" to debugEnabled,
        )

        SettingsFragment.newInstance(args).also {
            routerFragment?.replace(it)
        }
    }

    override fun buildDeviceAuthorizationChecker(activity: Activity): DeviceAuthorizationChecker {
        return DeviceAuthorizationChecker(activity)
    }
}
