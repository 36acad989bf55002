/*
 * Turns navigation requests into screens. Most open methods build an argument Bundle, ask the
 * FragmentFactory for a fragment, and then either replace or add it on a RouterFragment. On
 * tablets, methods that need a dialog show the fragment through the router's childFragmentManager
 * instead. Deep links enter through openFragment, which sends each DeepLinkItem to one of these
 * methods on either the main router or the dialog router. Subclasses supply the activity intents,
 * the controller tags and the abstract screens. A request code other than -1 travels in the
 * arguments under REQUEST_FOR_RESULT_REQUEST_CODE, and objectMap keeps live objects between
 * getRadioArguments and getSharedObject.
 */
package com.evsanor.pressreader.android.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.campaigns.CampaignFragment
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.utils.fade
import com.evsanor.pressreader.android.core.utils.fullscreen
import com.evsanor.pressreader.android.core.utils.scaleFade
import com.evsanor.pressreader.android.core.utils.scaleFadeInFadeOut
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.WebViewerFragment
import com.evsanor.pressreader.android.navigation.fragment.FragmentFactory
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.model.UserInfo
import ep.odyssey.PdfDocumentController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Abstract base for navigation. The constructor supplies the configuration, the service state, the
 * reachability and the fragment factory that every open method reads. The context held here is
 * used to read string resources and to start the reader activity in openFragment; methods that
 * launch external screens take their own context or activity.
 */
abstract class NavigationController(
    protected val context: Context,
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfiguration,
    val serviceReachability: ServiceReachability,
    val fragmentFactory: FragmentFactory,
) {

    // Objects handed over to fragments by their hash code, see getSharedObject
    private val objectMap = HashMap<Int, Any>()

    /**
     * Subclasses turn a fragment class and its arguments into the tag passed to replace. The
     * protected overload at the end of the class feeds it fragment.javaClass and
     * fragment.arguments, so two instances of one class with different arguments can get different
     * tags.
     */
    abstract fun getControllerTag(className: Class<*>, arg: Any?): String

    /**
     * Subclasses build the intent that opens the book reader; the book and the sample flag are
     * both nullable and passed through as given.
     */
    abstract fun getBookReaderView(book: Book?, isSample: Boolean?): Intent

    /**
     * Builds the reader intent for a library item. openFragment calls it with a null campaign id
     * for Reader deep links.
     */
    abstract fun getNewspaperView(item: MyLibraryItem, campaignId: String?): Intent

    /**
     * The activity class that subclasses treat as the app's main screen.
     */
    abstract fun getMainClass(): Class<out Activity>

    /**
     * Intent that subclasses return for starting the main activity.
     */
    abstract fun getMainActivity(): Intent

    /**
     * Computed again on each read, so a change in offline availability between two searches can
     * move openSearch from the tabbed search to the local store search. Smart edition mode alone
     * is enough to pick the local store search.
     */
    private val isUsingLocalStoreSearch: Boolean
        get() = appConfiguration.appMode.isSmartEdition || serviceReachability.isOfflineAvailable()

    /**
     * Opens accounts for the primary service only when that service belongs to a registered user.
     */
    fun openAccountsWithPrimaryService(routerFragment: RouterFragment?) {
        val primaryService = serviceManager.primaryService
        // If there is no primary service, or the primary user is not registered, service ends up
        // null. The accounts fragment then gets a null service id.
        val service = if (primaryService == null || primaryService.isRegisteredUser) {
            primaryService
        } else {
            null
        }
        openAccounts(routerFragment, service)
    }

    fun openAccounts(routerFragment: RouterFragment?) {
        openAccounts(routerFragment, null)
    }

    fun openAccounts(routerFragment: RouterFragment?, service: Service?) {
        // service?.id gives the factory null when no service was chosen.
        val accountFragment = fragmentFactory.createAccountsFragment(service?.id)

        // The tag comes from the subclass through getControllerTag(BaseFragment). With a null
        // router the fragment is created but never shown.
        routerFragment?.replace(accountFragment, tag = getControllerTag(accountFragment))
    }

    open fun openHome(routerFragment: RouterFragment?, intent: Intent?) {
        // Only the intent's extras reach the home fragment. A null intent, or one without extras,
        // gives the factory null arguments.
        val homeFragment = fragmentFactory.createHomeFragment(intent?.extras)
        routerFragment?.replace(homeFragment)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, extraDate: String?) {
        // requestCode -1 means no result is expected; the full overload stores it as a null entry
        // instead of -1.
        openNewOrder(routerFragment, cid, serviceName = null, extraDate = extraDate, requestCode = -1)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, date: Date?, customTitle: String?, isSubscribeButtonEnabled: Boolean) {
        // The date becomes eight ASCII digits, year then month then day. Locale.US keeps the
        // digits Latin whatever the device locale, so the order screen always gets the same
        // format.
        val extraDate = if (date != null)
            SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        else
            null
        // forceDownload false and requestCode -1 are passed by position; editionMode and
        // reloadCatalog keep their defaults.
        openNewOrder(routerFragment, cid, null, extraDate, false, -1, customTitle, isSubscribeButtonEnabled)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, date: Date?) {
        val extraDate = if (date != null)
            SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        else
            null
        // Delegates to the string-date overload, which fixes serviceName to null, so no service
        // name is passed from here.
        openNewOrder(routerFragment, cid, extraDate)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, serviceName: String?, date: Date?) {
        val extraDate = if (date != null)
            SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        else
            null
        // Keeps the service name but asks for no result.
        openNewOrder(routerFragment, cid, serviceName, extraDate, -1)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, serviceName: String?, extraDate: String?, requestCode: Int) {
        // forceDownload is always false on this path.
        openNewOrder(routerFragment, cid, serviceName, extraDate, false, requestCode)
    }

    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, serviceName: String?, date: Date?, editionMode: Boolean) {
        val extraDate = if (date != null)
            SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        else
            null
        // editionMode is the only trailing flag changed from its default. There is no custom title
        // and the subscribe button stays enabled.
        openNewOrder(routerFragment, cid, serviceName, extraDate, false, -1, null, true, editionMode)
    }

    @JvmOverloads
    fun openNewOrder(routerFragment: RouterFragment?, cid: String?, serviceName: String?, extraDate: String?, forceDownload: Boolean, requestCode: Int, customTitle: String? = null, isSubscribeButtonEnabled: Boolean = true, editionMode: Boolean = false, reloadCatalog: Boolean = false) {
        // bundleOf stores null values as null entries, so keys such as new_order_cid, service_name
        // or title are present but empty when not given. A requestCode of -1 is written as a null
        // value under the request key, not as -1.
        var bundle = bundleOf(
            "new_order_cid" to cid,
            "subscribe_button_enabled" to isSubscribeButtonEnabled,
            "service_name" to serviceName,
            "new_order_date" to extraDate,
            "forceDownload" to forceDownload,
            REQUEST_FOR_RESULT_REQUEST_CODE to (if (requestCode == -1) null else requestCode),
            "title" to customTitle,
            "edition_mode" to editionMode,
            PARAM_RELOAD_CATALOG to reloadCatalog
        )

        var fragment: BaseFragment
        // The catalog setting picks which screen acts as the order view. Both factory methods get
        // the same bundle, so both have to read the keys above.
        if (appConfiguration.catalogSettings.usePublicationDetailsAsOrderView) {
            fragment = fragmentFactory.createPublicationDetailsFragment(bundle)
        } else {
            fragment = fragmentFactory.createNewOrderFragment(bundle)
        }

        // The order screen replaces the router's current content; with a null router nothing is
        // shown.
        routerFragment?.replace(fragment)
    }

    fun openRadio(routerFragment: RouterFragment?, title: String?, cid: String?, date: String?, serviceName: String?, pageView: Boolean, requestCode: Int) {
        // Builds the issue-based arguments and passes them, with the request code, to the
        // bundle-based overload.
        val extra = getRadioArguments(title, cid, date, serviceName, pageView)
        openRadio(routerFragment, extra, requestCode)
    }

    /**
     * Issue-based radio arguments. The keys do not overlap with those of the article-based
     * overload below, so the radio screen can tell from the bundle which set it got.
     */
    fun getRadioArguments(title: String?, cid: String?, date: String?, serviceName: String?, pageView: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("issue_title", title)
        bundle.putString("issue_cid", cid)
        bundle.putString("issue_date", date)
        bundle.putString("issue_service_name", serviceName)
        bundle.putBoolean("issue_back_pageview", pageView)
        return bundle
    }

    /**
     * Article-based radio arguments. The bundle carries only the article id and an int key; the
     * object itself stays in memory in this controller.
     */
    fun getRadioArguments(articleId: String?, sharedObject: Any): Bundle {
        val bundle = Bundle()
        bundle.putString("issue_article_id", articleId)
        // The key is sharedObject.hashCode(), and it must match the key used in objectMap so that
        // getSharedObject can find the object again.
        bundle.putInt("shared_object_key", sharedObject.hashCode())
        // The entry stays in objectMap until getSharedObject removes it.
        objectMap[sharedObject.hashCode()] = sharedObject

        return bundle
    }

    fun openRadio(routerFragment: RouterFragment?, arguments: Bundle, requestCode: Int) {
        // The caller's bundle is changed in place; -1 leaves it as it was.
        if (requestCode != -1) {
            arguments.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }
        val radioFragment = fragmentFactory.createRadioFragment(arguments)
        // The radio screen is stacked above the current fragment, and the lambda applies the
        // fullscreen presentation from core.utils.
        routerFragment?.add(
            fragment = radioFragment,
            func = {
                fullscreen()
            }
        )
    }


    // region OnboardingPath
    fun openOnboarding(routerFragment: RouterFragment?, arguments: Bundle, requestCode: Int): BaseFragment {
        // The request code is written into the caller's bundle before the factory sees it.
        if (requestCode != -1) {
            arguments.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }
        val onboardingFragment = fragmentFactory.createOnboardingFragment(arguments)
        // Onboarding is added over the current content with the scaleFadeInFadeOut animation. The
        // fragment is returned even when the router is null and nothing was added.
        routerFragment?.add(
            fragment = onboardingFragment,
            func = {
                scaleFadeInFadeOut()
            }
        )
        return onboardingFragment
    }

    fun openOnboardingIntro(routerFragment: RouterFragment?, arguments: Bundle, requestCode: Int): BaseFragment {
        // Same request-code handling as openOnboarding.
        if (requestCode != -1) {
            arguments.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }
        val onboardingIntroFragment = fragmentFactory.createOnboardingIntroFragment(arguments)
        // Unlike openOnboarding, the intro replaces the current content, and it uses a scaleFade
        // animation.
        routerFragment?.replace(
            fragment = onboardingIntroFragment,
            func = {
                scaleFade()
            }
        )
        return onboardingIntroFragment
    }

    fun openEmailConsent(routerFragment: RouterFragment?, target: BaseDialogFragment? = null) {
        // The factory takes no arguments; the only link to the caller is the optional target set
        // below.
        val emailConsentFragment = fragmentFactory.createEmailConsentFragment()
        // A target is set only when one is given, so a caller that needs a result must pass it
        // here.
        target?.let { targetFragment ->
            emailConsentFragment.setTargetBaseFragment(targetFragment)
        }

        // On tablets the fragment is shown as a dialog in the router's childFragmentManager under
        // a fixed tag; on phones it is added to the router. The same tablet/phone split recurs
        // across this class. With a null router neither happens.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                emailConsentFragment.show(manager, "EmailConsentFragment")
            }
        } else {
            routerFragment?.add(emailConsentFragment)
        }
    }

    fun openPushNotification(routerFragment: RouterFragment?) {
        val pushNotificationsFragment = fragmentFactory.createPushNotificationsFragment()
        if (GlobalConfiguration.isTablet()) {
            // The dialog gets a null tag, so FragmentManager.findFragmentByTag cannot find it
            // later.
            routerFragment?.childFragmentManager?.let { manager ->
                pushNotificationsFragment.show(manager, null)
            }
        } else {
            routerFragment?.add(pushNotificationsFragment)
        }
    }

    fun openHotspotWelcome(routerFragment: RouterFragment?, welcomeMessageTitle: String, welcomeMessageBody: String, complimentaryAccessRemainingTime: String) {
        // The three strings go straight to the factory as given.
        val hotspotWelcomeFragment = fragmentFactory.createHotspotWelcomeFragment(
            welcomeMessageTitle, welcomeMessageBody, complimentaryAccessRemainingTime
        )
        // Shown as a dialog on phones and tablets alike. Nothing is shown without a router.
        routerFragment?.childFragmentManager?.let { manager ->
            hotspotWelcomeFragment.show(manager, null)
        }
    }

    fun openGeofencingPermission(routerFragment: RouterFragment?) {
        val geofencingPermissionFragment = fragmentFactory.createGeofencingPermissionFragment()
        // Tablet dialog under a fixed tag, otherwise added to the router.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                geofencingPermissionFragment.show(manager, "GeofencingPermissionFragment")
            }
        } else {
            routerFragment?.add(geofencingPermissionFragment)
        }
    }

    fun openTrialAccess(routerFragment: RouterFragment?, arguments: Bundle, requestCode: Int): BaseFragment {
        // The factory receives the arguments bundle; the request code is then added to that same
        // Bundle object.
        val trialAccessFragment = fragmentFactory.createTrialAccessFragment(arguments)
        if (requestCode != -1) {
            arguments.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }

        // Replaces the current content with a fade animation and returns the fragment so the
        // caller can keep hold of it.
        routerFragment?.replace(trialAccessFragment) {
            fade()
        }
        return trialAccessFragment
    }
    // endregion

    // region Payment Options
    fun startPaymentFlow(routerFragment: RouterFragment?, arguments: Bundle) {
        // The features flag chooses the flow: the older payment options screen when the new flow
        // is off, otherwise the premium landing screen. Both get the same arguments.
        if (!appConfiguration.features.isNewPaymentFlowEnabled) {
            openPaymentOptions(routerFragment, arguments)
        } else {
            openPremiumLanding(routerFragment, arguments)
        }
    }

    /**
     * Uses the usual tablet-dialog or phone-add split. The returned DialogFragment is not used by
     * startPaymentFlow.
     */
    private fun openPremiumLanding(routerFragment: RouterFragment?, arguments: Bundle): DialogFragment {
        val premiumLandingFragment = fragmentFactory.createPremiumLandingFragment(arguments)
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                premiumLandingFragment.show(manager, "PremiumLandingFragment")
            }
        } else {
            routerFragment?.add(premiumLandingFragment)
        }

        return premiumLandingFragment
    }

    /**
     * Open so that subclasses can route payment options elsewhere. Unlike startPaymentFlow it
     * accepts null arguments.
     */
    open fun openPaymentOptions(routerFragment: RouterFragment?, arguments: Bundle?) {
        val paymentOptionsFragment = fragmentFactory.createPaymentOptionsFragment(arguments)
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                paymentOptionsFragment.show(manager, "PaymentOptionsFragment")
            }
        } else {
            routerFragment?.add(paymentOptionsFragment)
        }
    }

    /**
     * Opens the URL in a Custom Tab through androidx.browser. A null context does nothing, and any
     * exception thrown while building or launching the tab is logged under a fixed tag instead of
     * being thrown.
     */
    open fun launchExternalWebViewer(context: Context?, url: String?) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            if (context != null) {
                customTabsIntent.launchUrl(context, Uri.parse(url))
            }
        } catch (e: Exception) {
            Timber.tag("launchExternalWebViewer").e(e)
        }
    }

    open fun launchExternalBrowser(context: Context?, url: String?) {
        try {
            if (context != null) {
                // An ACTION_VIEW intent lets the system pick the browser.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context is not an
                // activity. Failures, such as no browser being installed, end in the catch below.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(i)
            }
        } catch (e: Exception) {
            Timber.tag("launchExternalBrowser").e(e)
        }
    }

    open fun openWebViewer(routerFragment: RouterFragment?, arguments: Bundle?) {
        // WebViewerFragment is built directly, not through the factory, so subclasses override
        // this method to change the web screen. openDeviceManagement and WebPage deep links both
        // come through here with a WEB_URL key.
        val webViewerFragment = WebViewerFragment(arguments)
        routerFragment?.replace(webViewerFragment)
    }

    fun openPremiumConfirmation(routerFragment: RouterFragment?, arguments: Bundle?, requestCode: Int) {
        // A Bundle is created only when there is a request code to store. With -1 and null
        // arguments the factory gets null.
        var b = arguments
        if (requestCode != -1) {
            if (b == null) {
                b = Bundle()
            }
            b.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }
        val premiumConfirmationFragment = fragmentFactory.createPremiumConfirmationFragment(b)
        // Tablet dialog under a fixed tag, otherwise added to the router.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                premiumConfirmationFragment.show(manager, "PremiumConfirmationFragment")
            }
        } else {
            routerFragment?.add(premiumConfirmationFragment)
        }
    }
    // endregion

    // region RequestAccountInfoTablet
    fun openRequestAccountInfo(routerFragment: RouterFragment?) {
        // The factory gets null arguments. The tablet dialog is tagged AuthorizationFragment, the
        // same tag the authorization screen uses.
        val requestAccountFragment = fragmentFactory.createRequestAccountInfoFragment(null)
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                requestAccountFragment.show(manager, "AuthorizationFragment")
            }
        } else {
            routerFragment?.add(requestAccountFragment)
        }
    }
    // endregion

    fun openAutoDelivery(routerFragment: RouterFragment?, serviceId: Long?, hideToolbar: Boolean = false): AutoDeliveryFragment {
        // Built by AutoDeliveryFragment.newInstance and added inside apply. The fragment is
        // returned even when routerFragment is null and nothing was added.
        val autoDeliveryFragment = AutoDeliveryFragment.newInstance(serviceId, hideToolbar).apply {
            routerFragment?.add(this)
        }

        return autoDeliveryFragment
    }

    fun openDeviceManagement(routerFragment: RouterFragment?, bundle: Bundle?, showAsDialog: Boolean = true): DeviceManagementFragment? {
        // Read once; the web route below needs both this URL and the flag.
        val deviceManageUrl = appConfiguration.oemParams.manageDevicesUrl
        var deviceManagementFragment: DeviceManagementFragment? = null

        // An empty URL falls back to the native screen even when the flag is set. On the web route
        // the method returns null.
        if (appConfiguration.oemParams.useManageDevicesUrl && deviceManageUrl.isNotEmpty()) {
            val b = bundleOf(
                "WEB_URL" to deviceManageUrl
            )
            openWebViewer(routerFragment, b)
        } else {
            // The native fragment is built from the caller's bundle, not from the configuration.
            deviceManagementFragment = DeviceManagementFragment.newInstance(bundle).apply {
                // showAsDialog false forces the added-fragment path even on tablets.
                if (GlobalConfiguration.isTablet() && showAsDialog) {
                    routerFragment?.childFragmentManager?.let { manager ->
                        show(manager, "AuthorizationFragment")
                    }
                } else {
                    routerFragment?.add(this)
                }
            }
        }

        return deviceManagementFragment
    }

    fun openPublicationsFilter(routerFragment: RouterFragment?, filter: NewspaperFilter) {
        // A filter with a single cid goes straight to that publication's order screen with no
        // date.
        if (filter.cid != null) {
            // The cast to Date? picks the (router, cid, date) overload out of several overloads
            // that take a nullable third argument.
            openNewOrder(routerFragment, filter.cid, null as Date?)
        } else {
            // In this branch cid is null, so hasIssues depends only on the two cid lists. When
            // both are null or empty the list opens with titles only and without issues.
            val hasIssues = filter.cid != null ||
                    !filter.cidList.isNullOrEmpty() ||
                    !filter.featuredByHotSpotCidList.isNullOrEmpty()
            openPublicationsList(
                routerFragment = routerFragment,
                filter = filter,
                haveIssues = hasIssues,
                showOnlyTitles = !hasIssues,
                showPopupOnMissingContent = false
            )
        }
    }

    fun openPublicationsSearch(routerFragment: RouterFragment?, filter: NewspaperFilter) {
        // showOnlyTitles is true only when the filter has neither a cid nor a non-empty cidList;
        // featuredByHotSpotCidList is not considered here.
        val showOnlyTitles = filter.cid == null && filter.cidList.isNullOrEmpty()
        // isFromDownloaded is false for publication searches; openSearch chooses between the local
        // store and the tabbed screen.
        openSearch(
            routerFragment,
            isFromDownloaded = false,
            filter = filter,
            showOnlyTitles = showOnlyTitles
        )
    }

    fun aboutUs(activity: Activity?) {
        // The device's default language code, for example "en", is added as the lang query
        // parameter of the about URL.
        val codes = Locale.getDefault().language
        val url = context.getString(R.string.url_about) + "?lang=" + codes
        launchExternalWebViewer(activity, url)
    }

    fun blog(activity: Activity?) {
        // Opens the blog URL from resources in a Custom Tab; a null activity does nothing.
        launchExternalWebViewer(activity, context.getString(R.string.url_blog))
    }

    private fun openCampaignLanding(routerFragment: RouterFragment?, id: String?) {
        // Does nothing when the router is null. Otherwise the campaign screen replaces the current
        // content in fullscreen, with the id passed under "id".
        routerFragment?.let {
            val item = bundleOf("id" to id)
            val campaignFragment = CampaignFragment.newInstance(item)
            it.replace(campaignFragment) {
                fullscreen()
            }
        }
    }

    fun openMarket(activity: Activity) {
        try {
            // The market link comes from string resources.
            var i = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(context.getString(R.string.install_fullversion_link)))

            // When no activity can handle the link, the intent is wrapped in a chooser. Any
            // Throwable from starting it is logged rather than thrown.
            if (i.resolveActivity(context.packageManager) == null) {
                i = Intent.createChooser(i, context.getString(R.string.install_fullversion))
            }

            activity.startActivity(i)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Takes the object out of objectMap, so each key works once. A second call, or an unknown key,
     * gives null cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSharedObject(key: Int): T {
        return objectMap.remove(key) as T
    }

    /**
     * Dispatches a parsed deep link. Authorization, CampaignLanding, BookDetails, NewOrder,
     * WebPage and ArticleDetails open on dialogRouterFragment; the other screens open on
     * routerFragment. Reader starts an activity from the controller's context. Any subtype not
     * listed throws IllegalStateException.
     */
    fun openFragment(routerFragment: RouterFragment?, dialogRouterFragment: RouterFragment?, deepLinkItem: DeepLinkItem) {
        when (deepLinkItem) {
            is DeepLinkItem.Authorization -> {
                // The credentials and provider values from the link go to the bundle-building
                // authorization overload.
                openAuthorization(
                    routerFragment = dialogRouterFragment,
                    username = deepLinkItem.username,
                    password = deepLinkItem.password,
                    serverUrl = deepLinkItem.server,
                    signInProvider = deepLinkItem.signInProvider,
                    authKey = deepLinkItem.authKey,
                    isNewUser = deepLinkItem.isNewUser
                )
            }
            is DeepLinkItem.CampaignLanding -> {
                openCampaignLanding(dialogRouterFragment, deepLinkItem.campaignId)
            }
            is DeepLinkItem.BooksList -> {
                // The filter is always the books filter; the link only decides whether a popup is
                // shown when content is missing.
                openBooksList(
                    routerFragment = routerFragment,
                    filter = createBooksFilter(),
                    showPopupOnMissingContent = deepLinkItem.showPopupOnMissingContent
                )
            }
            is DeepLinkItem.BookDetails -> {
                openBookDetailsFragment(dialogRouterFragment, deepLinkItem.bookId)
            }
            is DeepLinkItem.PublicationsList -> {
                // haveIssues and showOnlyTitles are both false for deep links, whatever the filter
                // holds.
                openPublicationsList(
                    routerFragment = routerFragment,
                    filter = deepLinkItem.newspaperFilter,
                    haveIssues = false,
                    showOnlyTitles = false,
                    showPopupOnMissingContent = deepLinkItem.showPopupOnMissingContent
                )
            }
            is DeepLinkItem.Search -> {
                // The search starts from an empty filter with the link's initial query, which only
                // the tabbed search uses.
                openSearch(
                    routerFragment = routerFragment,
                    isFromDownloaded = false,
                    filter = createEmptyFilter(),
                    showOnlyTitles = false,
                    initialQuery = deepLinkItem.initialQuery
                )
            }
            is DeepLinkItem.NewOrder -> {
                // The only openNewOrder call that can pass reloadCatalog true, and it takes
                // forceDownload from the link.
                openNewOrder(
                    routerFragment = dialogRouterFragment,
                    cid = deepLinkItem.cid,
                    serviceName = null,
                    extraDate = deepLinkItem.date,
                    forceDownload = deepLinkItem.forceDownload,
                    requestCode = -1,
                    customTitle = null,
                    isSubscribeButtonEnabled = true,
                    editionMode = false,
                    reloadCatalog = deepLinkItem.reloadCatalog
                )
            }
            is DeepLinkItem.MyLibrary -> {
                openMyLibrary(
                    routerFragment = routerFragment,
                    cid = deepLinkItem.cid,
                    date = deepLinkItem.date
                )
            }
            is DeepLinkItem.Newsfeed -> {
                // Goes to the abstract openHome that the subclass implements.
                openHome(
                    routerFragment = routerFragment,
                    mode = deepLinkItem.mode,
                    articleId = deepLinkItem.articleId,
                    fromWidget = deepLinkItem.fromWidget
                )
            }
            is DeepLinkItem.PublicationsCatalog -> {
                // Each catalog filter value goes under its own key. Null strings are stored as
                // null entries, and the filter sequence goes in as a String array.
                val bundle = Bundle().apply {
                    putString("countrycode", deepLinkItem.country)
                    putString("region", deepLinkItem.region)
                    putString("publication_type", deepLinkItem.type)
                    putString("language_iso_code", deepLinkItem.language)
                    putString("category", deepLinkItem.category)
                    putBoolean(PARAM_RELOAD_CATALOG, deepLinkItem.reloadCatalog)
                    putStringArray("sequence", deepLinkItem.filterSequence.toTypedArray())
                }
                openLocalStore(routerFragment, bundle)
            }
            is DeepLinkItem.MyPublications -> {
                // Opens the local store with a Favorites-mode filter.
                openLocalStore(
                    routerFragment = routerFragment,
                    bundle = bundleOf(
                        "filter" to NewspaperFilter(NewspaperFilter.Mode.Favorites),
                    )
                )
            }
            is DeepLinkItem.WebPage -> {
                openWebViewer(
                    routerFragment = dialogRouterFragment,
                    arguments = bundleOf(
                        "WEB_URL" to deepLinkItem.url
                    )
                )
            }
            is DeepLinkItem.Reader -> {
                // Looks up the item in the library catalog. If it is missing nothing happens;
                // otherwise the subclass's reader intent is started with no campaign id.
                ServiceLocator.getInstance()
                    .myLibraryCatalog
                    .findItemById(deepLinkItem.myLibraryItemId)?.let {
                        context.startActivity(getNewspaperView(it, null))
                    }
            }
            is DeepLinkItem.StartTrial -> {
                openLocalStore(
                    routerFragment = routerFragment,
                    bundle = bundleOf(
                        PARAM_TRIAL_PATH to deepLinkItem.trialPath
                    )
                )
            }
            is DeepLinkItem.IapPurchase -> {
                openLocalStore(
                    routerFragment = routerFragment,
                    bundle = bundleOf(
                        PARAM_PRODUCT_ID to deepLinkItem.productId
                    )
                )
            }
            is DeepLinkItem.Gift -> {
                // Gift links replace the home screen with a fresh bundle that carries the
                // bookmark, campaign and cid values.
                reopenHome(
                    routerFragment = routerFragment,
                    arguments = bundleOf(
                        "bookmarkId" to deepLinkItem.bookmarkId,
                        "campaignId" to deepLinkItem.campaignId,
                        "cid" to deepLinkItem.cid
                    )
                )
            }
            is DeepLinkItem.PublicationsWithDocument -> {
                openLocalStore(
                    routerFragment = routerFragment,
                    bundle = bundleOf(
                        "document_id" to deepLinkItem.documentId
                    )
                )
            }
            is DeepLinkItem.HotSpotMap -> {
                // The map bounds are passed as north-east and south-west corners. openHotspotMap
                // returns early when Google Play features are off.
                openHotspotMap(
                    routerFragment = routerFragment,
                    bundle = bundleOf(
                        "search" to deepLinkItem.search,
                        "northEastLat" to deepLinkItem.northLatitude,
                        "northEastLng" to deepLinkItem.northLongitude,
                        "southWestLat" to deepLinkItem.southLatitude,
                        "southWestLng" to deepLinkItem.southLongitude
                    )
                )
            }
            is DeepLinkItem.ArticleDetails -> {
                // A null article means the details screen is built from the id alone.
                openSingleArticle(
                    routerFragment = dialogRouterFragment,
                    article = null,
                    articleId = deepLinkItem.articleId
                )
            }
            // The access token was already applied by DeepLinking.parseDeepLinkCommand
            // (ApplyRadianAccessUseCase); there is no screen to open.
            is DeepLinkItem.HotSpot -> Unit
            // Starts the location fencing that finds the hotspot the reader is in.
            is DeepLinkItem.FindHotspot -> routerFragment?.activity?.let {
                // Needs an activity; without a router, or without its activity, no fencing starts.
                ServiceLocator.getInstance().hotzoneController.requestFencing(it, 22001, null)
            }
            else -> throw IllegalStateException("Not supported - $deepLinkItem")
        }
    }

    /**
     * Opens authorization fragment
     *
     * @param toLocalStore if param set True -> authorize to parentFragment and return to localStore
     * @param toBookmarks  if param set True -> authorize to parentFragment and return to bookmarks
     */
    @JvmOverloads
    fun openAuthorization(
        context: Context?,
        toLocalStore: Boolean = false,
        toBookmarks: Boolean = false,
        response: GetIssuesResponse? = null,
    ) = openAuthorization(
        routerFragment = getDialogRouter(context),
        toLocalStore = toLocalStore,
        toBookmarks = toBookmarks,
        response = response
    )

    /**
     * All three flags are written into one bundle, and the request code is always -1 on this path.
     * A null response is stored as a null parcelable.
     */
    fun openAuthorization(
        routerFragment: RouterFragment?,
        toLocalStore: Boolean = false,
        toBookmarks: Boolean = false,
        response: GetIssuesResponse? = null,
    ) {
        val extra = Bundle().apply {
            putBoolean(PARAM_TO_LOCAL_STORE, toLocalStore)
            putBoolean("open_bookmarks", toBookmarks)
            putParcelable(EXTRA_GET_ISSUES_RESULT, response)
        }
        openAuthorization(routerFragment, extra, -1, null)
    }

    fun openAuthorization(context: Context?, requestCode: Int) {
        // Resolves the dialog router from the context. A context that does not lead to a
        // NavigationActivity gives null, and nothing opens.
        openAuthorization(getNavigationActivity(context)?.dialogRouter, requestCode)
    }

    fun openAuthorization(context: Context?, response: GetIssuesResponse?) {
        // Uses the flag overload with both flags left false.
        openAuthorization(getNavigationActivity(context)?.dialogRouter, response = response)
    }

    fun openAuthorization(routerFragment: RouterFragment?) {
        // Goes to the (router, requestCode) overload with -1, which means no result.
        openAuthorization(routerFragment, -1)
    }

    fun openAuthorization(routerFragment: RouterFragment?, requestCode: Int = -1) {
        // Named arguments select the four-parameter overload with null args and no target.
        openAuthorization(
            routerFragment = routerFragment,
            args = null,
            requestCode = requestCode,
            targetFragment = null
        )
    }

    /**
     * Opens the comment thread for an article, on the dialog router found from the given context.
     */
    fun openComments(context: Context, article: Article, postId: String?, newspaperMode: Boolean, listener: CommentsThreadDialogFragment.CommentsCountListener?) {
        val commentsFragment = fragmentFactory.createCommentsFragment(article, postId, newspaperMode)
        // The listener is set before the fragment is shown, so count updates from the thread reach
        // the caller. A null listener leaves the callback null.
        commentsFragment.commentUpdatesCallback = listener
        val dialogRouter = getDialogRouter(context)
        // Tablet dialog tagged CommentsFragment, otherwise added to the dialog router.
        if (GlobalConfiguration.isTablet()) {
            dialogRouter?.childFragmentManager?.let { manager ->
                commentsFragment.show(manager, "CommentsFragment")
            }
        } else {
            dialogRouter?.add(commentsFragment)
        }
    }

    /**
     * Used by Authorization deep links to prefill sign-in.
     */
    fun openAuthorization(routerFragment: RouterFragment?, username: String?, password: String?, serverUrl: String?, signInProvider: String?, authKey: String?, isNewUser: Boolean) {
        openAuthorization(
            routerFragment = routerFragment,
            args = bundleOf(
                "username" to username,
                "password" to password,
                "SERVER_URL" to serverUrl,
                "provider" to signInProvider,
                "auth_key" to authKey,
                "is_new_user" to isNewUser.toString()
            ),
            requestCode = -1,
            targetFragment = null
        )
    }

    /**
     * Every other openAuthorization overload ends here. The caller's bundle gets the request code
     * added in place; with no bundle and -1, the factory gets null.
     */
    fun openAuthorization(routerFragment: RouterFragment?, args: Bundle? = null, requestCode: Int = -1, targetFragment: BaseDialogFragment? = null) {
        var b = args
        if (requestCode != -1) {
            if (b == null) {
                b = Bundle()
            }
            b.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }

        val authorizationFragment = fragmentFactory.createAuthorizationFragment(b)
        // The target is set only when one is given, so the authorization screen can report back to
        // that fragment.
        targetFragment?.let { fragment ->
            authorizationFragment.setTargetBaseFragment(fragment)
        }

        // Tablet dialog under a fixed tag, otherwise added to the router.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                authorizationFragment.show(manager, "AuthorizationFragment")
            }
        } else {
            routerFragment?.add(authorizationFragment)
        }
    }

    /**
     * Runs the same steps, with the same arguments and tag, as the bundle-based openAuthorization
     * above.
     */
    fun openAuthorizationWithCallback(routerFragment: RouterFragment?, args: Bundle? = null, requestCode: Int = -1, targetFragment: BaseDialogFragment? = null) {
        var b = args
        if (requestCode != -1) {
            if (b == null) {
                b = Bundle()
            }
            b.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }

        val authorizationFragment = fragmentFactory.createAuthorizationFragment(b)
        targetFragment?.let { fragment ->
            authorizationFragment.setTargetBaseFragment(fragment)
        }

        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                authorizationFragment.show(manager, "AuthorizationFragment")
            }
        } else {
            routerFragment?.add(authorizationFragment)
        }
    }

    fun openRegistration(context: Context?, applyPromoCode: Boolean) {
        // The discount promo code flag is the only argument, and it opens on the dialog router
        // from the context.
        val extra = Bundle().apply {
            putBoolean("apply_discount_promocode", applyPromoCode)
        }
        openRegistration(getDialogRouter(context), extra, -1)
    }

    fun openRegistration(routerFragment: RouterFragment?, response: GetIssuesResponse?, fromTrialBanner: Boolean) {
        // fromTrialBanner is stored under navigate_to_trial_dialog, next to the optional issues
        // response.
        val extra = Bundle().apply {
            putParcelable(EXTRA_GET_ISSUES_RESULT, response)
            putBoolean("navigate_to_trial_dialog", fromTrialBanner)
        }
        openRegistration(routerFragment, extra, -1)
    }

    open fun openRegistration(routerFragment: RouterFragment?) {
        // Opens registration with no arguments and no request code.
        openRegistration(routerFragment, null, -1)
    }

    /**
     * Open so that subclasses can replace the registration screen. The request code is handled as
     * in openAuthorization.
     */
    open fun openRegistration(routerFragment: RouterFragment?, arguments: Bundle?, requestCode: Int) {
        var b = arguments
        if (requestCode != -1) {
            if (b == null) {
                b = Bundle()
            }
            b.putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
        }

        val registrationFragment = fragmentFactory.createRegistrationFragment(b)
        // Tablet dialog tagged RegistrationFragment, otherwise added to the router.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                registrationFragment.show(manager, "RegistrationFragment")
            }
        } else {
            routerFragment?.add(registrationFragment)
        }
    }

    /**
     * @param requestCode int, param "requestForResult"
     */
    fun openChangePassword(routerFragment: RouterFragment?, service: Service?, userInfo: UserInfo?, requestCode: Int) {
        // The whole Service goes in as a parcelable under preferred_service. openEditPersonalInfo
        // puts only a Long service id under that same key, so each screen reads a different type
        // from it.
        val args = Bundle().apply {
            putParcelable("preferred_service", service)
            putParcelable("user_info", userInfo)
            if (requestCode != -1) {
                putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
            }
        }
        val changePasswordFragment = fragmentFactory.createChangePasswordFragment(args)
        // Tablet dialog under a fixed tag, otherwise added to the router.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                changePasswordFragment.show(
                    manager,
                    "ChangePasswordFragment"
                )
            }
        } else {
            routerFragment?.add(changePasswordFragment)
        }
    }

    /**
     * @param requestCode int, param "requestForResult"
     */
    fun openEditPersonalInfo(routerFragment: RouterFragment?, serviceId: Long, userInfo: UserInfo?, requestCode: Int, target: BaseFragment? = null) {
        // The service id goes in as a Long, and the request code is added only when it is not -1.
        val args = Bundle().apply {
            putLong("preferred_service", serviceId)
            putParcelable("user_info", userInfo)
            if (requestCode != -1) {
                putInt(REQUEST_FOR_RESULT_REQUEST_CODE, requestCode)
            }
        }

        val personalInfoFragment = fragmentFactory.createEditPersonalInfoFragment(args)
        // The optional target lets the edit screen report back to the fragment that opened it.
        target?.let { targetFragment ->
            personalInfoFragment.setTargetBaseFragment(targetFragment)
        }

        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                personalInfoFragment.show(manager, "EditPersonalInfoFragment")
            }
        } else {
            routerFragment?.add(personalInfoFragment)
        }
    }

    fun openOnboardingFinishedDialogController(routerFragment: RouterFragment?, bannerScreen: String) {
        // bannerScreen is the only input, passed straight to the factory.
        val onboardingFinishedDialogFragment = fragmentFactory.createOnboardingFinishedDialogFragment(
            bannerScreen
        )
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                onboardingFinishedDialogFragment.show(manager, "OnBoardingFinishedFragment")
            }
        } else {
            routerFragment?.add(onboardingFinishedDialogFragment)
        }
    }

    fun openMyLibrary(routerFragment: RouterFragment?) {
        // Calls the bundle overload with null arguments.
        openMyLibrary(routerFragment, null)
    }

    fun openMyLibrary(routerFragment: RouterFragment?, cid: String?, date: String?) {
        // Null cid and date are stored as null strings under their keys.
        val extra = Bundle()
        extra.putString("cid", cid)
        extra.putString("date", date)
        openMyLibrary(routerFragment, extra)
    }

    fun openMyLibrary(routerFragment: RouterFragment?, args: Bundle?) {
        val myLibraryFragment = fragmentFactory.createMyLibraryFragment(
            args
        )
        // hideCurrentFragment true asks the router to hide the screen underneath while my library
        // is added on top.
        routerFragment?.add(
            fragment = myLibraryFragment,
            hideCurrentFragment = true
        )
    }

    /**
     * The three openLocalStore overloads differ only in where the arguments come from: intent
     * extras, a given bundle, or none. Each one replaces the current content.
     */
    fun openLocalStore(routerFragment: RouterFragment?, intent: Intent?) {
        val localStoreFragment = fragmentFactory.createLocalStoreFragment(intent?.extras)
        routerFragment?.replace(
            fragment = localStoreFragment
        )
    }

    fun openLocalStore(routerFragment: RouterFragment?, bundle: Bundle?) {
        val localStoreFragment = fragmentFactory.createLocalStoreFragment(bundle)
        routerFragment?.replace(
            fragment = localStoreFragment
        )
    }

    fun openLocalStore(routerFragment: RouterFragment?) {
        val localStoreFragment = fragmentFactory.createLocalStoreFragment(null)
        routerFragment?.replace(
            fragment = localStoreFragment
        )
    }

    fun openPublicationsIssues(routerFragment: RouterFragment?, filter: NewspaperFilter) {
        // The filter is passed to the factory as an object, not through a bundle.
        val publicationsIssuesFragment = fragmentFactory.createPublicationsIssuesFragment(filter)
        routerFragment?.replace(
            fragment = publicationsIssuesFragment
        )
    }

    /**
     * The list is added on top of the current content instead of replacing it, unlike the search
     * and books screens.
     */
    fun openPublicationsList(routerFragment: RouterFragment?, filter: NewspaperFilter, haveIssues: Boolean, showOnlyTitles: Boolean, showPopupOnMissingContent: Boolean = false) {
        val publicationsListFragment = fragmentFactory.createPublicationsListFragment(
            filter,
            haveIssues,
            showOnlyTitles,
            showPopupOnMissingContent
        )

        routerFragment?.add(
            fragment = publicationsListFragment
        )
    }

    //	Book

    fun openBooksList(routerFragment: RouterFragment?, filter: NewspaperFilter, showPopupOnMissingContent: Boolean = false) {
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
        // NewspaperFilter must be one it accepts.
        val bundle = bundleOf(
            "filter" to filter,
            "show_popup_on_missing_content" to showPopupOnMissingContent
        )
        val listCatalogFragment = fragmentFactory.createListCatalogFragment(bundle)
        // The books list replaces the current content.
        routerFragment?.replace(listCatalogFragment)
    }

    fun openBookDetailsFragment(routerFragment: RouterFragment?, bookId: String) {
        // Wraps the id under book_id for the bundle overload.
        val bundle = Bundle().apply {
            putString("book_id", bookId)
        }

        openBookDetailsFragment(
            routerFragment = routerFragment,
            arguments = bundle
        )
    }

    fun openBookDetailsFragment(routerFragment: RouterFragment?, arguments: Bundle?) {
        // BookDetails deep links reach this on the dialog router.
        val bookDetailsFragment = fragmentFactory.createBookDetailsFragment(arguments)
        routerFragment?.replace(
            fragment = bookDetailsFragment
        )
    }

    fun openBookReaderFragment(routerFragment: RouterFragment?, arguments: Bundle?) {
        // The book reader replaces the current content.
        val bookReaderFragment = fragmentFactory.createBookReaderFragment(arguments)
        routerFragment?.replace(
            fragment = bookReaderFragment
        )
    }

    /**
     * Used by openSearch when local store search applies; it ignores the initial query and the
     * downloaded flag.
     */
    private fun openLocalStoreSearch(routerFragment: RouterFragment?, filter: NewspaperFilter, showOnlyTitles: Boolean) {
        val publicationsSearchFragment = fragmentFactory.createPublicationsSearchFragment(
            filter,
            showOnlyTitles
        )
        routerFragment?.replace(
            fragment = publicationsSearchFragment
        )
    }

    /**
     * initialQuery defaults to an empty string, which is stored as is.
     */
    fun openTabbedSearch(routerFragment: RouterFragment?, isFromDownloaded: Boolean, initialQuery: String = "") {
        val arguments = bundleOf(
            "opened_from_downloaded" to isFromDownloaded,
            "initial_query" to initialQuery
        )
        val searchTabbedFragment = fragmentFactory.createSearchFragment(arguments)
        routerFragment?.replace(fragment = searchTabbedFragment)
    }

    fun openSearch(
        routerFragment: RouterFragment?,
        isFromDownloaded: Boolean,
        filter: NewspaperFilter,
        showOnlyTitles: Boolean,
        initialQuery: String = ""
    ) {
        // With a null router the method returns before the reachability check, so no search
        // fragment is created.
        if (routerFragment == null) return

        // Local store search wins in smart edition mode or when offline content is available;
        // otherwise the tabbed search opens.
        if (isUsingLocalStoreSearch) {
            openLocalStoreSearch(routerFragment, filter, showOnlyTitles)
        } else {
            openTabbedSearch(routerFragment, isFromDownloaded, initialQuery)
        }
    }

    /**
     * Compares exact classes, so a subclass of the given class does not match. A null router gives
     * false.
     */
    protected fun hasFragmentInBackstack(fragment: Class<*>, routerFragment: RouterFragment?): Boolean {
        routerFragment?.backstack?.forEach { item ->
            if (item.javaClass == fragment)
                return true
        }

        return false
    }

    // region Hotspots
    fun openHotspotMap(routerFragment: RouterFragment?, bundle: Bundle) {
        // Reads the configuration from ServiceLocator, not from the appConfiguration field.
        // Without Google Play nothing opens, and a deep link to the map is dropped.
        if (!ServiceLocator.getInstance().appConfiguration.features.isGooglePlayEnabled) return

        val hotspotMapFragment = fragmentFactory.createHotspotMapFragment(bundle)
        // Tagged through the subclass so the map can be told apart by its arguments.
        routerFragment?.replace(hotspotMapFragment, tag = getControllerTag(hotspotMapFragment))
    }

    fun openHotspotMap(routerFragment: RouterFragment?, filter: String?) {
        // A null filter is stored as a null search entry.
        val arguments = bundleOf(
            "search" to filter
        )
        openHotspotMap(routerFragment, arguments)
    }

    fun openHotspotMapDialog(routerFragment: RouterFragment?) {
        // Empty arguments, so no search text or bounds are preset. This path skips the Google Play
        // check and uses a fade replace.
        val hotspotMapFragment = fragmentFactory.createHotspotMapFragment(bundleOf())
        routerFragment?.replace(
            fragment = hotspotMapFragment
        ) {
            fade()
        }
    }

    // endregion

    fun openOpenTranslationSettings(routerFragment: RouterFragment?) {
        val extra = Bundle().apply {
            // translation_open true is the only argument.
            putBoolean("translation_open", true)
        }

        val translationSettingsFragment = fragmentFactory.createTranslationSettingsFragment(extra)
        routerFragment?.add(translationSettingsFragment)
    }

    fun openAbout(routerFragment: RouterFragment?) {
        // The factory takes no arguments, so the tag depends only on the fragment class and its
        // factory-set arguments.
        val aboutFragment = fragmentFactory.createAboutFragment()
        routerFragment?.replace(aboutFragment, tag = getControllerTag(aboutFragment))
    }

    /**
     * mode falls back to getDefaultHomeMode, evaluated on each call. Newsfeed deep links pass
     * mode, articleId and fromWidget from the link.
     */
    abstract fun openHome(routerFragment: RouterFragment?, mode: String = getDefaultHomeMode(), articleId: String? = null, fromWidget: Boolean = false)

    /**
     * Unlike openHome(router, intent), the bundle is passed directly. Gift deep links use this to
     * restart home with their values.
     */
    open fun reopenHome(routerFragment: RouterFragment?, arguments: Bundle) {
        val homeFragment = fragmentFactory.createHomeFragment(arguments)
        routerFragment?.replace(homeFragment)
    }

    /**
     * Subclasses open the article list for a home feed section.
     */
    abstract fun openArticleCategory(routerFragment: RouterFragment?, section: HomeFeedSection)

    /**
     * Variant whose section may be null, with an optional section name.
     */
    abstract fun openArticleCategory(routerFragment: RouterFragment?, section: HomeFeedSection?, sectionName: String?)

    /**
     * Subclasses show articles similar to the given one.
     */
    abstract fun openArticleSimilarArticles(routerFragment: RouterFragment?, article: Article?)

    abstract fun openCollectionView(dialogRouterFragment: RouterFragment?, cid: String)

    /**
     * The Collection type is written out in full with its package name, so it is not confused with
     * kotlin.collections.Collection.
     */
    abstract fun openCollectionView(dialogRouterFragment: RouterFragment?, cid: String?, collection: com.evsanor.pressreader.android.reading.nativeflow.model.Collection, profileId: String?)

    /**
     * Subclasses open the article reader. Most parameters have defaults, while article and
     * dataProvider must always be given, even as null.
     */
    abstract fun openArticleView(
        dialogRouterFragment: RouterFragment?,
        translation: TranslationLanguages.Translation? = null,
        mode: FlowMode? = null,
        newspaperMode: Boolean = false,
        forcePopupArticleDetailsView: Boolean = false,
        article: Article?,
        pdfDocumentController: PdfDocumentController? = null,
        dataProvider: DataProvider?,
        fromWidget: Boolean = false
    )

    /**
     * Open so that subclasses can return their own checker for the activity.
     */
    open fun buildDeviceAuthorizationChecker(activity: Activity): DeviceAuthorizationChecker {
        return DeviceAuthorizationChecker(activity)
    }

    /**
     * Does nothing here; subclasses that have a library screen override it.
     */
    open fun openLibrary(routerFragment: RouterFragment?) {
        // no-op
    }

    /**
     * Subclasses open the "more" menu screen.
     */
    abstract fun openMore(routerFragment: RouterFragment?)

    /**
     * section and debugEnabled are optional; subclasses decide what each one means.
     */
    abstract fun openSettings(routerFragment: RouterFragment?, section: Int? = null, debugEnabled: Boolean = false)

    /**
     * Subclasses open the bookmarks screen.
     */
    abstract fun openBookmarks(routerFragment: RouterFragment?)

    fun openMyLibrarySeeAll(routerFragment: RouterFragment?) {
        // An empty bundle, so the tag is worked out from the fragment class and empty arguments.
        val extra = Bundle()
        val myLibrarySeeAllFragment = fragmentFactory.createMyLibrarySeeAllFragment(extra)
        routerFragment?.replace(myLibrarySeeAllFragment, tag = getControllerTag(myLibrarySeeAllFragment))
    }

    /**
     * Subclasses report whether a search screen is already on the back stack, for example by
     * calling hasFragmentInBackstack.
     */
    abstract fun hasSearchFragmentInBackstack(context: Context, routerFragment: RouterFragment?): Boolean

    fun getDefaultHomeMode(): String {
        // The default mode for openHome when the caller passes none.
        return "TopNews"
    }

    fun openSingleArticle(routerFragment: RouterFragment?, article: Article?, articleId: String?) {
        // Built by ArticleDetailsFragment.getInstance and added in fullscreen. ArticleDetails deep
        // links pass only the id.
        routerFragment?.add(
            fragment = ArticleDetailsFragment.getInstance(article, articleId),
            func = {
                fullscreen()
            }
        )
    }

    fun openPublicationsCategory(routerFragment: RouterFragment?, bundle: Bundle) {
        // Added over the current content with the caller's bundle.
        val publicationsCategoryFragment = fragmentFactory.createPublicationsCategoryFragment(bundle)
        routerFragment?.add(publicationsCategoryFragment)

    }

    fun openPublicationsDetailsNew(routerFragment: RouterFragment?, bundle: Bundle) {
        // Added over the current content with the caller's bundle.
        val publicationDetailsFragmentNew = fragmentFactory.createPublicationDetailsFragmentNew(bundle)
        routerFragment?.add(publicationDetailsFragmentNew)
    }

    fun openBooks(routerFragment: RouterFragment?) {
        // Always gets a fresh empty bundle.
        val booksFragment = fragmentFactory.createBooksFragment(Bundle())
        routerFragment?.add(booksFragment)
    }

    fun openChannels(routerFragment: RouterFragment?, args: Bundle?) {
        // Null arguments become an empty bundle, so the factory always gets a bundle.
        val extra = args ?: Bundle()
        val channelsFragment = fragmentFactory.createChannelsFragment(extra)
        // The tablet dialog is tagged EditPersonalInfoFragment, the same tag the edit personal
        // info screen uses.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                channelsFragment.show(manager, "EditPersonalInfoFragment")
            }
        } else {
            routerFragment?.add(channelsFragment)
        }
    }

    fun openCollections(routerFragment: RouterFragment?, args: Bundle?) {
        // Null arguments become an empty bundle.
        val extra = args ?: Bundle()
        val collectionsFragment = fragmentFactory.createCollectionsFragment(extra)
        // The tablet dialog also uses the EditPersonalInfoFragment tag.
        if (GlobalConfiguration.isTablet()) {
            routerFragment?.childFragmentManager?.let { manager ->
                collectionsFragment.show(manager, "EditPersonalInfoFragment")
            }
        } else {
            routerFragment?.add(collectionsFragment)
        }
    }

    /**
     * Feeds the abstract tag builder with the fragment's class and current arguments;
     * openAccounts, openHotspotMap, openAbout and openMyLibrarySeeAll use it.
     */
    protected fun getControllerTag(fragment: BaseFragment): String = getControllerTag(fragment.javaClass, fragment.arguments)

    /**
     * Bundle keys and values shared with the screens this controller opens; both sides must use
     * the same strings.
     */
    companion object {
        // Every open method that accepts a request code other than -1 writes it under this key.
        const val REQUEST_FOR_RESULT_REQUEST_CODE = "requestForResult"
        const val EXTRA_GET_ISSUES_RESULT = "get_issues_result"
        const val RESULT_SKIP = 2
        const val PARAM_TO_LOCAL_STORE = "toLocalStore"
        const val PARAM_PRODUCT_ID = "product_id"
        const val PARAM_TRIAL_PATH = "trial_path"
        // Written by openNewOrder and by PublicationsCatalog deep links.
        const val PARAM_RELOAD_CATALOG = "reloadCatalog"
        const val OPEN_DEEPLINK = "openDeeplink"
        const val PARAM_GLANCE_DEEPLINK = "glanceDeeplink"
        const val PARAM_FROM_ONBOARDING = "fromOnboarding"

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun getActivity(context: Context?): Activity? {
            // Unwraps ContextWrapper layers recursively until it reaches an Activity. A chain that
            // ends in a context that is not a wrapper gives null.
            if (context is Activity) {
                return context
            } else if (context is ContextWrapper) {
                return getActivity(context.baseContext)
            }
            return null
        }

        @JvmStatic
        fun getNavigationActivity(context: Context?): NavigationActivity? {
            // Returns the context itself when it is a NavigationActivity. For a wrapper it unwraps
            // through getActivity and casts the result, so a null result stays null.
            if (context is NavigationActivity) {
                return context
            } else if (context is ContextWrapper) {
                return getActivity(context.baseContext) as NavigationActivity?
            }
            return null
        }

        @JvmStatic
        fun getMainRouter(context: Context?): RouterFragment? {
            // The main router of the NavigationActivity behind the context, or null.
            return getNavigationActivity(context)?.mainRouter
        }

        @JvmStatic
        fun getDialogRouter(context: Context?): RouterFragment? {
            // The dialog router that openAuthorization, openRegistration and openComments reach
            // from a context.
            return getNavigationActivity(context)?.dialogRouter
        }
    }
}
