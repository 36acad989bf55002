/*
 * An activity that hosts two RouterFragment stacks: a main router for root screens and a dialog
 * router layered over it for the splash, onboarding, trial, authorization and article screens. On
 * a fresh start it pushes a splash, wires the hotzone popup, starts resource downloads and runs
 * the device authorization checker. Once that checker authorizes, handleAuthorization runs a chain
 * of loading tasks in sequence and then tells MainViewModel the content is loaded. The view model
 * answers through splashState and actionRequest, which this activity turns into screens, and
 * results come back through request codes in onActivityResult or through the splash, intro and
 * trial listener callbacks. Launch and new intents are read for social sign-in results, saved
 * deep-link items, article ids and deep-link commands.
 */
package com.evsanor.pressreader.android.oem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.AppsFlyerLib
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.google.android.material.snackbar.Snackbar
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.DeviceAuthorizationHolder
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.UpdateManager
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.authorizedServiceNotValidObservable
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.unauthorizedServiceNotValidObservable
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.ui.HotzonePopupOwner
import com.evsanor.pressreader.android.core.hotzone.ui.HotzonePopupPresenter
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinking
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.fragment.OemArkansasSplashScreenFragment
import com.evsanor.pressreader.android.oem.fragment.OemEmptySplashScreenFragment
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OemArticlePostProcessor
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.util.getAlertDialog
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.system.exitProcess
import timber.log.Timber

/**
 * Implements the splash, intro and trial listener interfaces so those fragments call straight back
 * into this activity, and the router and authorization holder interfaces so other code can reach
 * the two routers and the checker.
 */
class Main : BaseActivity(), HotzonePopupOwner, NavigationActivity, DeviceAuthorizationHolder,
    OemGenericSplashScreenFragment.Listener, OnboardingIntroFragment.Listener, OemTrialAccessFragment.Listener {

    /**
     * Every injected field is filled by DependencyLocator in onCreate before anything else reads
     * it.
     */
    @Inject
    lateinit var permissionHelper: PermissionHelperWrapper

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var adsRepository: AdsRepository

    @Inject
    lateinit var generalInfo: GeneralInfo

    @Inject
    lateinit var resourceUrlDownloader: ResourceUrlDownloader

    @Inject
    lateinit var clientConfigRepository: ClientConfigRepository

    @Inject
    lateinit var deepLinking: DeepLinking

    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var navBarController: NavigationBarController

    @Inject
    lateinit var navigationController: NavigationController

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var hotzoneController: HotzoneController

    @Inject
    lateinit var analyticsTracker: AnalyticsService

    @Inject
    lateinit var myLibraryCatalog: MyLibraryCatalog

    /**
     * Created in onCreate, and forwarded resume, destroy and activity-result calls through safe
     * calls.
     */
    private var updateManager: UpdateManager? = null
    /**
     * Built once on the first initDeviceAuthorizationChecker call and reused on each retry, so the
     * callbacks are attached only once.
     */
    private var checker: DeviceAuthorizationChecker? = null
    /**
     * Holds the last offline dialog so createOffLineDialog can skip building another while one is
     * showing.
     */
    private var offLineDialog: Dialog? = null
    private lateinit var viewModel: MainViewModel
    /**
     * Request codes that onActivityResult switches on; when a splash is present the screens are
     * opened with -1 instead and the splash is set as their target fragment.
     */
    private val OnboardingRequestCode = 4001
    private val OnboardingIntroRequestCode = 4002
    private val AuthorizationRequestCode = 4003
    private val AuthorizationSignUpRequestCode = 4004
    private val TrialAccessRequestCode = 4005
    /**
     * The overlay router; any entry in its stack, the splash included, counts as a visible dialog
     * for back handling and result forwarding.
     */
    private lateinit var dialogRouterFragment: RouterFragment
    /**
     * The main content router, whose first screen comes from setRootControllerIfNeeded.
     */
    private lateinit var routerFragment: RouterFragment
    private lateinit var oemParams: AppConfiguration.OemBuildParams
    /**
     * Non-null while the migration dialog is up; it guards against a second copy and is cleared by
     * either button.
     */
    private var migrationDialog: Dialog? = null
    private lateinit var navigationBarContainer: ViewGroup
    private lateinit var navigationBar: ViewGroup
    /**
     * Starts true; allowHotZonePopup sets it back to true and asks the presenter to show any popup
     * it held back.
     */
    private var isHotZonePopupAllowed = true
    private lateinit var hotzonePopupPresenter: HotzonePopupPresenter
    private lateinit var hotzoneObserver: HotzoneController.HotzoneObserver
    private lateinit var hotzoneUiObserver: HotzoneController.HotzoneObserver
    /**
     * Built on first use and reused, so repeated show requests show one dialog.
     */
    private var hotspotSearchDialog: AlertDialog? = null

    /**
     * Hotzone observers live here so onStop can drop them without touching the longer-lived
     * subscriptions in disposable, which are cleared only in onDestroy.
     */
    private val hotzoneSubscription: CompositeDisposable = CompositeDisposable()
    private val disposable = CompositeDisposable()

    /**
     * Returns the dialog router's top fragment while that stack has entries, else the main
     * router's top fragment, or null when both stacks are empty.
     */
    private fun getTopViewFragment(): Fragment? =
        if (hasVisibleDialog()) dialogRouterFragment.topFragment else getTopNonDialogFragment()

    private fun getTopNonDialogFragment(): BaseFragment? {
        return if (routerFragment.backstackSize > 0) {
            routerFragment.topBaseFragment
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate; if the component is null nothing is injected
        // and the first read of a lateinit field throws.
        DependencyLocator.component?.inject(this)

        super.onCreate(savedInstanceState)
        applyTheme()
        setContentView(R.layout.oem_main)

        oemParams = appConfiguration.oemParams

        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById(R.id.navigation_bar_container)
        // Both containers must hold a RouterFragment, or these casts throw a ClassCastException.
        dialogRouterFragment = findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment<Fragment>() as RouterFragment
        routerFragment = findViewById<FragmentContainerView>(R.id.fragment_container_view).getFragment<Fragment>() as RouterFragment

        // A restored dialog stack keeps its own fragments, so a splash is pushed only when that
        // stack holds nothing.
        if (!dialogRouterFragment.isNotEmpty) {
            pushSplash()
        }

        initializeHotzonePresenter()

        navBarController.setupNavigationBar(routerFragment, dialogRouterFragment, this, navigationBar)
        // Unauthorized-service events are only logged on error, while authorized-service events
        // clear both stacks through signRequired.
        disposable.add(unauthorizedServiceNotValidObservable().subscribe(
            { }
        ) { t -> Timber.e(t) })
        disposable.add(authorizedServiceNotValidObservable().subscribe { service ->
            signRequired(
                service
            )
        })

        // onErrorComplete turns a download failure into completion, so this stream ends quietly.
        disposable.add(resourceUrlDownloader.download(true)
            .onErrorComplete()
            .subscribe({}, { t -> Timber.e(t) }))

        updateManager = UpdateManager(this)
        resourceUrlDownloader.downloadAsync()

        // The checker either reports it is offline, which opens the offline dialog, or authorizes,
        // which starts handleAuthorization.
        initDeviceAuthorizationChecker()
        // Listeners are restored before the view model is observed, so splash-state updates reach
        // fragments that are already wired.
        restoreListeners()
        observeViewModel()

        dialogRouterFragment.closePopupFragments()
        checkAuth0SessionIfNeeded()

        // The content container takes the top inset, the navigation bar container the bottom
        // inset, and the overlay both, so overlay screens clear the system bars at each edge; the
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_root_view)
        ) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            findViewById<View>(R.id.navigation_bar_container)
                .apply { setPadding(0, 0, 0, systemBars.bottom) }
            findViewById<View>(R.id.fragment_container_view)
                .apply { setPadding(0, systemBars.top, 0, 0) }
            findViewById<View>(R.id.dialog_fragment_container)
                .apply { setPadding(0, systemBars.top, 0, systemBars.bottom) }
            insets
        }

        // A launch link carrying a token or code query parameter is handed over as a successful
        // sign-in result under AuthorizationRequestCode, the same as onNewIntent does.
        if (intent.isSignInBundle()) {
            clientConfigRepository.processSocialSignInResult(
                AuthorizationRequestCode,
                Activity.RESULT_OK,
                intent
            )
        }
    }

    /**
     * Check if intent contains deeplink from Glance
     */
    private fun handleGlanceDeepLinkIfNeeded(intent: Intent): Boolean {
        val bundle = intent.extras
        val deeplink = bundle?.getString("glanceDeeplink")

        // The intent is rewritten in place into ACTION_VIEW with the extra as its data, so later
        // readers of intent.data treat it like any other link.
        if (deeplink != null) {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(deeplink)
            return true
        }

        return false
    }

    override fun isHotZonePopupAllowed() = isHotZonePopupAllowed

    override fun setHotZonePopupAllowed(allow: Boolean) {
        isHotZonePopupAllowed = allow
    }

    override fun getHotzonePopupPresenter() = hotzonePopupPresenter


    /**
     * Called once the splash closes and after fine location is granted, so a popup held back
     * during startup appears then.
     */
    private fun allowHotZonePopup() {
        setHotZonePopupAllowed(true)
        hotzonePopupPresenter.showDeferredHotZonePopup()
    }

    /**
     * The presenter sees every hotzone change; when a change reports an inactive zone and its
     * second flag is true, list, search and book-list screens leave the main router and book
     * details leave the dialog router. The observers are registered only in onStart.
     */
    private fun initializeHotzonePresenter() {
        hotzonePopupPresenter = HotzonePopupPresenter(this, this)

        hotzoneObserver = HotzoneController.HotzoneObserver { stateHotzonePair ->
            hotzonePopupPresenter.onHotzoneChanged(stateHotzonePair.first)

            if (!stateHotzonePair.first.isActive && stateHotzonePair.second) {
                val context = this
                val mainRouter = NavigationController.getMainRouter(context)
                mainRouter?.backstack?.forEach {
                    when (it) {
                        is PublicationsListFragment,
                        is SearchFragment,
                        is BooksListFragment -> mainRouter.remove(it)
                    }
                }
                val dialogRouter = NavigationController.getDialogRouter(context)
                dialogRouter?.backstack?.forEach {
                    when (it) {
                        is BookDetailsFragment -> {
                            dialogRouter.remove(it)
                        }
                    }
                }
            }
        }

        // Any UI-side hotzone update dismisses the hotspot search dialog opened after a location
        // grant.
        hotzoneUiObserver = HotzoneController.HotzoneObserver { updateHotspotSearchDialog(false) }

        hotzonePopupPresenter.start(window.decorView)
    }

    private fun updateHotspotSearchDialog(show: Boolean) {
        if (show) {
            if (hotspotSearchDialog == null) {
                hotspotSearchDialog = getAlertDialog(this, R.layout.dialog_search_hotspot_progress, true)
            }
            hotspotSearchDialog?.show()
        } else {
            hotspotSearchDialog?.dismiss()
        }
    }

    /**
     * Runs only for a primary service that is not a device account when the build enables Auth0
     * sessions. With valid stored credentials it renews them through the refresh token and saves
     * the result, and separately sends the id token it just read to ExternalSystemsService as an
     * "auth0" sign-up token. Without valid credentials, or when reading them fails, the view model
     * logs out.
     */
    private fun checkAuth0SessionIfNeeded() {
        val service = serviceManager.primaryService
        if (appConfiguration.oemParams.useAuth0SessionAndIdToken && service != null && !service.isDeviceAccount) {
            val auth0 = Auth0(appConfiguration.oemParams.auth0ClientId, appConfiguration.oemParams.auth0Domain)
            val auth0Client = AuthenticationAPIClient(auth0)
            val credentialsManager =
                CredentialsManager(auth0Client, SharedPreferencesStorage(this))
            if (credentialsManager.hasValidCredentials()) {
                credentialsManager.getCredentials(object : Callback<Credentials, CredentialsManagerException> {
                    override fun onSuccess(result: Credentials) {
                        val idToken = result.idToken
                        val refreshToken = result.refreshToken
                        // The renewal and the token authorization below run independently; neither
                        // waits for the other.
                        refreshToken?.let {
                            auth0Client.renewAuth(refreshToken)
                                .start(object : Callback<Credentials, AuthenticationException> {
                                    override fun onSuccess(result: Credentials) {
                                        credentialsManager.saveCredentials(result)
                                    }

                                    override fun onFailure(error: AuthenticationException) {
                                        Timber.e(error)
                                    }
                                })
                        }

                        disposable.add(
                            ExternalSystemsService.authorizeToken(
                                service,
                                "auth0", idToken, "signup", false,
                                true
                            )
                                .subscribe(
                                    { }
                                ) { error -> Timber.e(error) }
                        )
                    }

                    override fun onFailure(error: CredentialsManagerException) {
                        Timber.e(error)
                        viewModel.logout()
                    }
                })
            } else {
                viewModel.logout()
            }
        }
    }

    /**
     * The result goes to the permission helper and to the top visible fragment first. Then,
     * whatever the request code, a held fine-location grant clears the fencing opt-out and shows
     * the search dialog when checkLocationFencing is true, and it always re-allows the hotzone
     * popup.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onPermissionResult(this, requestCode, permissions, grantResults)
        val topFragment = getTopViewFragment()
        topFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (hotzoneController.checkLocationFencing()) {
                hotzoneController.setLocationFencingOptout(false, true)
                updateHotspotSearchDialog(true)
            }

            allowHotZonePopup()
        }
    }

    /**
     * Pops the dialog router to its root before adding, so the splash sits on top of whatever root
     * that stack keeps.
     */
    private fun pushSplash() {
        val splash = createSplashScreen()
        dialogRouterFragment.apply {
            popToRoot()
            add(splash) { }
        }
    }

    /**
     * Fragments rebuilt from saved state come back without the listener set in code, so the
     * splash, intro and trial fragments in the dialog stack are wired back to this activity.
     */
    private fun restoreListeners() {
        dialogRouterFragment.backstack.forEach { fragment ->
            when (fragment) {
                is OemGenericSplashScreenFragment -> fragment.listener = this
                is OnboardingIntroFragment -> fragment.listener = this
                is OemTrialAccessFragment -> fragment.listener = this
            }
        }
    }

    private fun observeViewModel() {
        // The view model comes from the activity's ViewModelStore, so it outlives configuration
        // changes while the observers are added again on each create.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[MainViewModel::class.java]
        viewModel.splashState.observe(this) { state ->
            state ?: return@observe
            handleSplashState(state)
        }
        // The request is pulled out with take(), and nothing happens when that gives null.
        viewModel.actionRequest.observe(this) {
            val actionRequest = it?.take()
            actionRequest?.let { handleActionRequest(actionRequest) }
        }
    }

    /**
     * Shows or hides the navigation bar container; when it is hidden the content's bottom margin
     * is zeroed so the content reaches the bottom edge.
     */
    private fun closeSplash() {
        val isBarVisible = navBarController.isNavigationBarVisible()
        if (isBarVisible) {
            navigationBarContainer.visibility = View.VISIBLE
        } else {
            navigationBarContainer.visibility = View.GONE

            val fragmentContainer = findViewById<View>(R.id.fragment_container_view)
            val param = fragmentContainer.layoutParams as ViewGroup.MarginLayoutParams
            param.bottomMargin = 0
        }

        val openedArticleFragments = ArrayList<Fragment>()

        if (dialogRouterFragment.backstackSize > 0) {
            val topFragment = dialogRouterFragment.backstack[dialogRouterFragment.backstackSize - 1]
            if (topFragment is ArticleDetailsFragment) {
                openedArticleFragments.add(topFragment)
            }
        }

        // The root screen is set before the splash leaves, so the main router has a screen under
        // it.
        setRootControllerIfNeeded()

        // A splash on top is popped normally; a splash lower in the stack is removed directly so
        // the screens above it stay. Pending adds (a prompt the home screen just opened) are
        // settled first, so the top is read as it will stand.
        dialogRouterFragment.childFragmentManager.executePendingTransactions()
        if (isSplashFragmentAtTop()) {
            dialogRouterFragment.popBackStack()
        } else {
            val splash = getSplashFragment()
            splash?.let { dialogRouterFragment.remove(it) }
        }

        // Deep links wait until the splash is gone, so the screens they open are not covered or
        // removed with it.
        deferredDeepLink(intent)
    }

    /**
     * A link whose text contains the configured AppsFlyer host goes to AppsFlyer. Otherwise the
     * link comes from intent.data or, failing that, a "command" extra, and may open an article and
     * also run through the deep-link parser.
     */
    private fun deferredDeepLink(intent: Intent?) {
        if (appConfiguration.oemParams.appsFlyerDeeplinkHost.isNotEmpty() && intent?.data?.toString()
                ?.contains(appConfiguration.oemParams.appsFlyerDeeplinkHost) == true
        ) {
            AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
        } else {
            val bundle = intent?.extras

            val data = intent?.data
                ?: bundle?.getString("command")?.let { Uri.parse(it) }
            if (data != null) {
                // The fallback reads the text after "article_id=", for example
                // "id=7&article_id=42" gives "42".
                var articleId = data.getQueryParameter("article_id")
                if (articleId == null) {
                    articleId = data.toString()
                        .substringAfter("article_id=")
                }

                if (articleId.isNotNullNorEmpty()) {
                    disposable.add(openArticle(articleId).subscribeEmpty())
                    // Clearing the activity's intent stops later reads of it from opening the same
                    // link again.
                    this.intent = null
                }
                // The parser's result is used on the main thread and opened through the navigation
                // controller on either router; a null value opens nothing.
                disposable.add(
                    deepLinking.parseDeepLinkCommand(data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            it?.value?.let {
                                navigationController.openFragment(routerFragment, dialogRouterFragment, it)
                                this.intent = null
                            }
                        }
                )
            }
        }
    }

    /**
     * Closed removes the splash and re-allows the hotzone popup. The other states reach the splash
     * only when getSplashFragment finds an OemGenericSplashScreenFragment, so with another splash
     * type they do nothing.
     */
    private fun handleSplashState(state: MainSplashState) {
        when (state) {
            MainSplashState.Closed -> {
                closeSplash()
                allowHotZonePopup()
            }

            MainSplashState.Loading -> {
                (getSplashFragment() as? OemGenericSplashScreenFragment)?.showLoading()
            }

            MainSplashState.Authorization -> {
                (getSplashFragment() as? OemGenericSplashScreenFragment)?.showLoginScreen()
            }
            MainSplashState.GDPR -> {
                (getSplashFragment() as? OemGenericSplashScreenFragment)?.showGdrpConsentDialog()
            }
        }
    }

    private fun handleActionRequest(request: MainActionRequest) {
        when (request) {
            is MainActionRequest.OpenSignUp -> {
                val args = Bundle().apply {
                    putBoolean("is_user_signing_up", true)
                    putBoolean("show_skip_button", request.canSkip)
                }
                // Builds with social sign-in or web registration open the authorization screen in
                // sign-up mode, and the rest open the registration form; both report under
                // AuthorizationSignUpRequestCode.
                if (appConfiguration.features.isSocialSigninEnabled || appConfiguration.oemParams.useWebRegistration)
                    navigationController.openAuthorization(dialogRouter, args, AuthorizationSignUpRequestCode)
                else
                    navigationController.openRegistration(dialogRouter, args, AuthorizationSignUpRequestCode)
            }
            is MainActionRequest.OpenSignIn -> {
                analyticsTracker.screen_auth_sign_in(this)
                navigationController.openAuthorization(dialogRouter, AuthorizationRequestCode)
            }
            is MainActionRequest.OpenOnboarding -> {
                val splashFragment = getSplashFragment()
                // With no splash the onboarding result comes back under OnboardingRequestCode;
                // with a splash the code is -1 and the splash becomes the target, which
                // onTargetFragmentCompleted handles.
                val requestCode = if (splashFragment == null) OnboardingRequestCode else -1
                val args = Bundle().apply {
                    putString("DESTINATION_SCREEN_KEY", request.destination)
                }
                val onboarding = navigationController.openOnboarding(dialogRouter, args, requestCode)
                onboarding.targetBaseFragment = splashFragment
            }

            is MainActionRequest.OpenOnboardingIntro -> {
                val splashFragment = getSplashFragment()
                val requestCode = if (splashFragment == null) OnboardingIntroRequestCode else -1
                // The intro flag is cleared before the intro opens, so it is not offered again
                // even if the user leaves it unfinished.
                userSettings.setNeedShowOnboardingIntro(false)
                val introFragment = navigationController.openOnboardingIntro(dialogRouter, Bundle(), requestCode)
                (introFragment as? OnboardingIntroFragment)?.listener = this
                introFragment.targetBaseFragment = splashFragment
            }

            is MainActionRequest.ShowOnboardingReenabled -> {
                showOnboardingReenabled()
            }

            is MainActionRequest.OpenTrial -> {
                when {
                    // needSkip takes the same path as pressing try-for-free, and no trial screen
                    // is shown.
                    request.needSkip -> onTryForFreePressed()
                    else -> {
                        val args = Bundle().apply {
                            putBoolean("IS_FREE_TRIAL_EXPIRED", request.isExpired)
                            putLong("DAYS_LEFT_ON_FREE_TRIAL", request.daysBeforeExpire)
                        }

                        val splashFragment = getSplashFragment()
                        // As with onboarding, the TrialAccessRequestCode is used only when no
                        // splash is present to take the result.
                        val requestCode = if (splashFragment == null) TrialAccessRequestCode else -1
                        val trialFragment = navigationController.openTrialAccess(dialogRouter, args, requestCode)
                        (trialFragment as? OemTrialAccessFragment)?.listener = this
                        trialFragment.targetBaseFragment = splashFragment
                    }
                }
            }

            is MainActionRequest.OpenPaymentFlow -> {
                navigationController.openPaymentOptions(dialogRouter, null)
            }
        }
    }

    /**
     * Restart finishes this activity, starts a fresh task and ends the process, so the next launch
     * begins with new process state.
     */
    private fun showOnboardingReenabled() {
        Snackbar.make(findViewById<View>(R.id.main_root_view), "Onboarding reenabled", Snackbar.LENGTH_LONG)
            .setAction("Restart") {
                finish()
                val intent = Intent(this, Main::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                exitProcess(0)
            }.show()
    }

    /**
     * getIdentifier returns 0 when the build has no layout of that name. SDK mode always gets the
     * empty splash; otherwise a 0 id gives the generic splash and any other id gives the Arkansas
     * splash, the only choice that gets no listener.
     */
    @Suppress("DEPRECATION")
    private fun createSplashScreen(): BaseFragment {
        val args = Bundle()

        val layoutId = resources.getIdentifier("fragment_splash_arkansas", "layout", packageName)
        args.putInt("layoutId", layoutId)

        return when {
            appConfiguration.appMode.isSdkMode -> {
                OemEmptySplashScreenFragment.newInstance().apply {
                    listener = this@Main
                }
            }

            layoutId == 0 -> {
                OemGenericSplashScreenFragment.newInstance().apply {
                    listener = this@Main
                }
            }

            else -> OemArkansasSplashScreenFragment.newInstance()
        }
    }

    /**
     * Both stacks are cleared, so the user is left on no screen until they sign in again; device
     * accounts get no migration prompt.
     */
    private fun signRequired(service: Service) {
        routerFragment.clear()
        dialogRouterFragment.clear()
        if (!service.isDeviceAccount) {
            showMigrationDialog()
        }
    }

    /**
     * Observers are registered on every start and dropped on every stop, so hotzone changes reach
     * this activity only while it is visible.
     */
    override fun onStart() {
        super.onStart()
        hotzoneSubscription.apply {
            add(hotzoneController.registerObserver(hotzoneObserver))
            add(hotzoneController.registerUiObserver(hotzoneUiObserver))
        }
    }

    override fun onStop() {
        super.onStop()
        hotzoneSubscription.clear()
        hotzoneController.onUnregisterObserver()
    }

    override fun onResume() {
        super.onResume()
        // A migration dialog open before pause is dismissed and built again. The field is cleared
        // first, since showMigrationDialog returns at once while it is non-null.
        if (migrationDialog != null) {
            migrationDialog?.dismiss()
            migrationDialog = null
            showMigrationDialog()
        }
        // The presenter and controller are told of every resume, not only the first.
        hotzonePopupPresenter.refresh()
        hotzoneController.onApplicationResume(this)
        updateManager?.onResume()
    }

    /**
     * With the splash on top the default back handling runs. Otherwise the dialog router gets the
     * first chance; if it is empty or declines, the main router pops when it holds more than one
     * entry, and with one entry the default back runs.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        when {
            isSplashFragmentAtTop() -> super.onBackPressed()
            else -> {
                if (!hasVisibleDialog() || !dialogRouterFragment.handleBack()) {
                    if (routerFragment.childFragmentManager.backStackEntryCount > 1) {
                        routerFragment.handleBack()
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * An index of -1 never equals a last index of 0 or more, so a stack without a generic splash
     * gives false.
     */
    private fun isSplashFragmentAtTop() =
        dialogRouterFragment.backstackSize > 0 &&
                getSplashFragmentIndex() == dialogRouterFragment.backstackSize - 1

    override fun onDestroy() {
        disposable.clear()
        updateManager?.onDestroy()
        super.onDestroy()
    }

    /**
     * check() runs on every call, so the offline retry and a service switch both start a fresh
     * authorization pass with the same callbacks.
     */
    private fun initDeviceAuthorizationChecker() {
        if (checker == null) {
            checker = object : DeviceAuthorizationChecker(this) {}.apply {
                setOnDialogDisplayed { createOffLineDialog() }
                setAuthorization { _, _, _ -> handleAuthorization() }
                setNegativeResult { finish() }
                setNegativeResultMessage(resources.getString(R.string.dlg_authorization_required))
            }
        }
        checker?.check()
    }

    /**
     * A primary service named differently from this build's service is removed and the check runs
     * again. Otherwise the loading tasks are gathered and run before the splash is allowed to
     * close.
     */
    private fun handleAuthorization() {
        offLineDialog?.dismiss()

        val primaryService = serviceManager.primaryService
        val currentBuildServiceName = generalInfo.serviceName

        if (primaryService != null && primaryService.name != currentBuildServiceName) {
            serviceManager.remove(primaryService.name, false)
            if (!primaryService.isDeviceAccount) {
                showMigrationDialog()
            }
            initDeviceAuthorizationChecker()
        } else {
            val catalog = CatalogManager.get(primaryService)

            val tasksToComplete = ArrayList<Completable>()
            val onboardingState = userSettings.getOnboardingState()
            val showSplashLogin = appConfiguration.oemParams.showSplashLogin

            // The && binds first, so this reads (onboarding not done and no splash login) or the
            // isKyoskoymas build; for example, a finished onboarding on another build skips this
            // block and the root is set later in closeSplash.
            if (!onboardingState && !showSplashLogin || appConfiguration.appBuild.isKyoskoymas) {
                // A catalog that is empty or still updating would open an empty root screen, so
                // the splash instead waits for the first CatalogReady event and gives up quietly
                // if that stream errors. Listening starts before the check, so a load that ends
                // while the check runs still closes the splash.
                val catalogReady = RxBus.getDefault()
                    .observerFor(CatalogReady::class.java)
                    .firstOrError()
                    .cache()
                // The empty subscription is what connects the cached stream to the bus now rather
                // than when the chain reaches it.
                disposable.add(catalogReady.subscribe({}, {}))
                if (catalog != null && (catalog.isEmpty || catalog.isUpdating)) {
                    tasksToComplete.add(
                        Completable.fromSingle(
                            catalogReady
                        ).onErrorComplete()
                    )
                } else {
                    setRootControllerIfNeeded()
                }
            }

            if (primaryService != null) {
                // An account number of 0 is treated as having no user info, so both profile
                // fetches are queued.
                val userInfo = if (primaryService.accountNumber == 0L) null
                else primaryService.userInfo

                if (userInfo?.userProfileId == null) {
                    // Each task below ends in onErrorComplete, so one failure does not stop the
                    // tasks after it or keep the splash open.
                    tasksToComplete.add(Completable.fromAction {
                        userProfileRepository.getUserSocialProfile(primaryService, true)
                    }
                        .subscribeOn(Schedulers.io())
                        .onErrorComplete())
                    tasksToComplete.add(Completable.fromObservable(
                        AccountManagmentService.getCurrentProfile(primaryService).toObservable()).onErrorComplete())
                }
            }

            // onCreate's downloads run before a new user's device is registered and find no service
            // to ask; with the service in place, the base URLs and their packages load here.
            tasksToComplete.add(resourceUrlDownloader.download(false).onErrorComplete())
            tasksToComplete.add(Completable.fromObservable(ClientConfigService.getThumbnailUrl(primaryService).toObservable())
                .onErrorComplete())
            tasksToComplete.add(
                Completable.fromSingle(adsRepository.loadBanners())
                    .onErrorComplete()
            )
            tasksToComplete.add(Completable.fromCallable { myLibraryCatalog.getMessagesAsync() }.onErrorComplete())

            // processIntent runs first so an extra-based link is rewritten into intent.data before
            // that data is read.
            processIntent(intent)

            // An article named in the launch link is fetched inside the chain, so the splash stays
            // until its screen is pushed, and the intent is cleared so closeSplash does not open
            // it again.
            val data = intent.data
            if (data != null) {
                val articleId = data.getQueryParameter("article_id")
                if (articleId != null) {
                    tasksToComplete.add(openArticle(articleId))
                    this.intent = null
                }
            }

            // concat runs the tasks one after another, so the timer starts only when loading ends;
            // loading in 2 s with a splashDuration of 3 holds the splash about 5 s.
            tasksToComplete.add(Completable.timer(oemParams.splashDuration.toLong(), TimeUnit.SECONDS))
            disposable.add(
                Completable.concat(tasksToComplete)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorComplete()
                    .subscribe {
                        // The activity may be finishing by the time the chain ends, for example
                        // after the offline dialog's cancel, and then the view model is not told.
                        if (!isFinishing) {
                            viewModel.onContentLoaded()
                        }
                    }
            )
        }
    }

    /**
     * Does nothing once the main router has a screen, so the calls from handleAuthorization and
     * closeSplash cannot stack two roots; "TopNews" is passed to the home screen, and start
     * screens other than the three listed open nothing.
     */
    private fun setRootControllerIfNeeded() {
        if (!routerFragment.isNotEmpty) {
            when (appConfiguration.oemParams.defaultStartScreen) {
                AppConfiguration.DefaultStartScreen.Home ->
                    navigationController.openHome(
                        routerFragment,
                        "TopNews"
                    )
                AppConfiguration.DefaultStartScreen.Library -> navigationController.openLibrary(routerFragment)
                AppConfiguration.DefaultStartScreen.Catalog -> navigationController.openLocalStore(routerFragment)
                else -> {}
            }
        }
    }

    /**
     * Needs both an intent and extras; a saved DeepLinkItem under "openDeeplink" is opened
     * straight away on either router.
     */
    private fun processIntent(intent: Intent?) {
        val params = intent?.extras
        if (intent != null && params != null) {
            handleGlanceDeepLinkIfNeeded(intent)
            val deeplink = params.getParcelable<DeepLinkItem>("openDeeplink")
            if (deeplink != null) {
                navigationController.openFragment(routerFragment, dialogRouterFragment, deeplink)
            }
        }
    }

    /**
     * Fetches the article for the primary service, post-processes it on the main thread and pushes
     * its details screen onto the dialog router. Failures are logged and turned into completion,
     * so a chain holding this task still finishes.
     */
    private fun openArticle(articleId: String): Completable {
        val service = serviceManager.primaryService

        return Completable.fromSingle(
            ArticleService
                .getArticle(
                    service, articleId,
                    "bookmarks",
                    hashMapOf("socialProfileId" to oemParams.publisherChannel)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { article ->
                    OemArticlePostProcessor(this@Main).process(article)
                    val fragment = ArticleDetailsFragment.getInstance(article)
                    dialogRouterFragment.add(fragment) { }
                }
                .doOnError { error: Throwable -> Timber.e(error) }
        ).onErrorComplete()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is read through its parameter; the activity's own intent is not replaced
        // here.
        if (intent.isSignInBundle()) {
            clientConfigRepository.processSocialSignInResult(
                AuthorizationRequestCode,
                Activity.RESULT_OK,
                intent
            )
        }

        if (appConfiguration.oemParams.appsFlyerDeeplinkHost.isNotEmpty() && intent.data?.toString()
                ?.contains(appConfiguration.oemParams.appsFlyerDeeplinkHost) == true
        ) {
            AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
        }

        processIntent(intent)
        deferredDeepLink(intent)
    }

    private fun Intent?.isSignInBundle(): Boolean {
        val queryParameters = this?.data?.queryParameterNames ?: return false
        return queryParameters.contains("token") || queryParameters.contains("code")
    }

    /**
     * Returns at once while a dialog is up, which is why onResume clears the field before calling
     * this.
     */
    private fun showMigrationDialog() {
        if (migrationDialog != null) {
            return
        }
        migrationDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.migration_sign_in, appConfiguration.appName))
            .setPositiveButton(R.string.sing_in) { di, _ ->
                di.dismiss()
                navigationController.openAuthorization(this)
                migrationDialog = null
            }
            .setNegativeButton(R.string.btn_cancel) { di, _ ->
                di.dismiss()
                migrationDialog = null
            }
            .show()
    }

    /**
     * A new offline dialog is built only when none exists or the last one is no longer showing.
     */
    private fun createOffLineDialog() {
        if (offLineDialog == null || !offLineDialog!!.isShowing) {
            showOfflineDialog()
        }
    }

    private fun showOfflineDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert)
        builder
            .setTitle(R.string.error_dialog_title)
            .setMessage("You need internet for the first launch")
            .setPositiveButton(R.string.btn_retry) { di, _ ->
                di.dismiss()
                initDeviceAuthorizationChecker()
            }
            .setNegativeButton(R.string.btn_cancel) { di, _ ->
                di.dismiss()
                finish()
            }
        offLineDialog = builder.create()
        offLineDialog?.show()
    }

    /**
     * Only an OemGenericSplashScreenFragment, or a subclass of it, counts as the splash here, and
     * the first such entry in the dialog stack wins.
     */
    private fun getSplashFragment(): BaseFragment? {
        val splashIndex = getSplashFragmentIndex()
        if (splashIndex != -1) {
            val splash = dialogRouterFragment.backstack[splashIndex]
            if (splash is BaseFragment) {
                return splash
            }
        }
        return null
    }

    private fun getSplashFragmentIndex(): Int {
        return dialogRouterFragment.backstack.indexOfFirst {
            it is OemGenericSplashScreenFragment
        }
    }

    override fun getDeviceAuthorizationChecker(): DeviceAuthorizationChecker? {
        return checker
    }

    /**
     * Returns null until onCreate has set the router, so callers reaching in earlier get null
     * instead of an exception.
     */
    override fun getDialogRouter(): RouterFragment? {
        return if (this::dialogRouterFragment.isInitialized) dialogRouterFragment else null
    }

    override fun getMainRouter(): RouterFragment? {
        return if (this::routerFragment.isInitialized) routerFragment else null
    }

    /**
     * The update manager and the top visible fragment see every result before the request codes
     * below are matched. For sign-up only OK and RESULT_SKIP reach the view model; for sign-in any
     * result but cancel counts as authorized.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        updateManager?.onActivityResult(requestCode, resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        getTopViewFragment()?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AuthorizationSignUpRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.onUserSignedUp()
                }
                NavigationController.RESULT_SKIP -> {
                    viewModel.onUserSkippedSigningUp()
                }
            }
        } else if (requestCode == AuthorizationRequestCode) {
            if (resultCode != Activity.RESULT_CANCELED) viewModel.onUserAuthorized()
        } else if (requestCode == OnboardingIntroRequestCode) {
            onOnboardingIntroCompleted(resultCode)
        } else if (requestCode == OnboardingRequestCode) {
            onOnboardingFinished(resultCode, data)
        } else if (requestCode == TrialAccessRequestCode) {
            onTrialFinished()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only BaseFragment entries in either stack are told of the change.
        sendConfigurationChanged(routerFragment, newConfig)
        sendConfigurationChanged(dialogRouterFragment, newConfig)
    }

    private fun sendConfigurationChanged(routerFragment: RouterFragment, newConfig: Configuration) {
        routerFragment.backstack
            .filterIsInstance<BaseFragment>()
            .forEach { fragment ->
                fragment.onConfigurationChanged(newConfig)
            }
    }

    /**
     * Results delivered through the navigation interface take the same path as platform activity
     * results.
     */
    override fun onNavigationActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true for the intro and trial screens and passes on onOnboardingFinished's false for
     * onboarding; any other fragment gives false.
     */
    override fun onTargetFragmentCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        return when (fragment) {
            is OnboardingIntroFragment -> {
                onOnboardingIntroCompleted(resultCode)
                true
            }
            is OemOnboardingFragment -> {
                onOnboardingFinished(resultCode, data)
            }
            is OemTrialAccessFragment -> {
                onTrialFinished()
                true
            }
            else -> false
        }
    }

    /**
     * The destination is read from the same "DESTINATION_SCREEN_KEY" used when onboarding was
     * opened, and only RESULT_SKIP counts as skipped.
     */
    private fun onOnboardingFinished(resultCode: Int, data: Intent?): Boolean {
        val destination = data?.getStringExtra("DESTINATION_SCREEN_KEY")
        val skipped = resultCode == NavigationController.RESULT_SKIP
        viewModel.onOnboardingFinished(skipped, destination)
        return false
    }

    private fun onOnboardingIntroCompleted(resultCode: Int) {
        // For the intro, a cancelled result is the one treated as skipped.
        val skipped = resultCode == Activity.RESULT_CANCELED
        viewModel.onOnboardingIntroCompleted(skipped)
    }

    private fun onTrialFinished() {
        viewModel.onTrialCancelled()
    }

    override fun onSignInPressed() {
        viewModel.onSignInPressed()
    }

    override fun onGdrpCanceled() {
        finish()
    }

    override fun onGdrpAccepted() {
        viewModel.onGdrpAccepted()
    }

    override fun onTryForFreePressed() {
        viewModel.onTryForFreePressed()
    }

    override fun onChoosePressed() {
        viewModel.onOnboardingIntroChoosePressed()
    }

    /**
     * Maybe-later goes to the same view-model call as a finished or cancelled trial screen.
     */
    override fun onMaybeLaterPressed() {
        viewModel.onTrialCancelled()
    }

    override fun onExpiredTrialSubscribePressed() {
        viewModel.onExpiredTrialSubscribePressed()
    }

    /**
     * Any entry counts, the splash included, so back and result forwarding go to the dialog router
     * while the splash is showing.
     */
    private fun hasVisibleDialog() = dialogRouterFragment.backstackSize >= 1
}
