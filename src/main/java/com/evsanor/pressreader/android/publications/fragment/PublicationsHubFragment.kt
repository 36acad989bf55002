/*
 * Shows a scrollable list of publication sections, either as the home screen or as the catalog
 * screen depending on the IS_HOME argument, and routes user and view-model events to navigation,
 * payment, permission and deep-link flows. onViewCreated sets things up in a fixed order: it
 * creates the view model, binds views, subscribes to view-model streams, adds ads and then
 * consumes one-shot arguments. Section lists arrive as a debounced flow and go to a
 * PublicationsAdapter that is created lazily on the first pre-draw. One-shot actions arrive as
 * ViewEffect values and processViewEffect dispatches them. Views, the adapter and the trial banner
 * controller are held in nullable fields that onDestroyView releases.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evsanor.pressreader.android.banners.OnboardingFinishedBannerPresenter
import com.evsanor.pressreader.android.banners.TrialBannerController
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.TargetController
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.vm.PublicationsHubViewModel
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.rx.RxProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import timber.log.Timber

class PublicationsHubFragment :
    BasePublicationsFragment(),
    TargetController {

    private val appConfig: AppConfiguration = ServiceLocator.getInstance().appConfiguration
    private val navigationController = ServiceLocator.getInstance().navigationController
    private val adsRepo: AdsRepository = ServiceLocator.getInstance().adsRepository
    private val serviceManager = ServiceLocator.getInstance().serviceManager

    /**
     * True only when IS_HOME is present and set to true; a missing key or a false value makes this
     * a non-home screen.
     */
    private val isHome: Boolean by lazy {
        args.containsKey("IS_HOME") && args.getBoolean("IS_HOME", false)
    }

    /**
     * Reads arguments directly, so a null arguments bundle gives false rather than failing.
     */
    private val isFromOnboarding: Boolean by lazy {
        arguments?.getBoolean("fromOnboarding", false) ?: false
    }

    /**
     * Falls back to the ServiceLocator context when the view is gone, so the string getters below
     * still work before onCreateView or after onDestroyView.
     */
    private val currentContext: Context
        get() = view?.context ?: ServiceLocator.getInstance().context

    /**
     * Resolved again on every access, so it follows the current context's resources.
     */
    private val magazinesString: String
        get() = currentContext.getString(R.string.magazines)

    private val newspapersString: String
        get() = currentContext.getString(R.string.newspapers)

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var permissionHelper: PermissionHelperWrapper

    @Inject
    lateinit var advertisementViewBuilder: AdvertisementFramework

    /**
     * Stays null until the list's first pre-draw; updateSections uses this null to decide whether
     * to create the adapter or submit to the existing one.
     */
    private var publicationAdapter: PublicationsAdapter? = null

    private var publicationSections: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Kept so onDestroyView can remove the same listener instance that bindPublicationSections
     * added.
     */
    private var onLayoutChangeListener: View.OnLayoutChangeListener? = null
    private var trialController: TrialBannerController? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private var hotSpotFloatingButton: HotSpotFloatingButton? = null

    override lateinit var viewModel: PublicationsHubViewModel

    /**
     * The local store navigation button is marked active only for the home variant; the catalog
     * variant leaves the bar untouched.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (isHome) {
            navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.LOCAL_STORE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Injection runs before inflation so viewModelProvider and the other lateinit fields are
        // set before onViewCreated reads them.
        PublicationsControllerComponent.getComponent().inject(this)

        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before bindView and processArgs, because both read it (the
        // edit button check, the refresh listener and filter processing).
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[PublicationsHubViewModel::class.java]
        viewModel.init(isHome)

        bindView(view as ViewGroup)
        observeViewModel()
        initAds(view)
        // Runs after observeViewModel so the swipeRefreshing observer is already registered when a
        // reload started here finishes.
        processArgs()
        activity?.let { AnalyticsHelper.trackAction(it, null) }
        if (appConfig.appBuild.isKyoskoymas) {
            view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
                ?.webViewBanner?.loadPageContent(if (isHome) WebContentType.HOME else WebContentType.EXPLORE)
        }
        // Assigned last; this is still in time, because effects are only collected once the view
        // reaches RESUMED, after onViewCreated returns.
        hotSpotFloatingButton = view.findViewById(R.id.hotSpot)
    }

    /**
     * Onboarding opened by openOnboarding reports back here through setCustomTargetController;
     * only that request code triggers a catalog refresh. Returns false in every case.
     */
    override fun onCompleted(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        if (controller.requestCode == OnboardingRequestCode) {
            viewModel.onPullRefresh()
        }
        return false
    }

    /**
     * Edit mode adds the MODE_KEY entry; without it onboarding opens with an empty bundle.
     */
    private fun openOnboarding(isEditMode: Boolean) {
        val bundle = Bundle()
        if (isEditMode) {
            bundle.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        pageController.openOnboarding(dialogRouter, bundle, OnboardingRequestCode)
            .setCustomTargetController(this)
    }

    private fun initAds(view: View) {
        // Kyoskoymas builds show no native banners here; they load web content into the toolbar in
        // onViewCreated instead.
        if (appConfig.appBuild.isKyoskoymas) return
        activity?.let { activity ->
            (adsRepo.getAdIfExists(BannerPlacement.EXPLORE, BannerPosition.TOPFIXED) as AdItem.BannerAdItem?)
                ?.apply {
                    view.findViewById<FrameLayout>(R.id.banner_holder)
                        .addView(advertisementViewBuilder.buildBanner(activity, this))
                }
            (adsRepo.getAdIfExists(BannerPlacement.EXPLORE, BannerPosition.BOTTOM) as AdItem.BannerAdItem?)
                ?.apply {
                    // The bottom banner gets a callback that ignores both of its arguments and
                    // asks the bottom holder for a new layout, so the holder is re-measured after
                    // the banner calls it. The top banner gets no callback.
                    view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                        .addView(
                            advertisementViewBuilder.buildBanner(
                                activity,
                                this,
                                { _, _ ->
                                    view.findViewById<View>(R.id.banner_holder_bottom).requestLayout()
                                }
                            )
                        )
                }
        }
    }

    /**
     * Maps each ViewEffect to its handler. Filter and search effects pass a null view, since they
     * come from the view model rather than from a tapped view.
     */
    internal fun processViewEffect(it: PublicationsHubViewModel.ViewEffect) {
        Timber.tag("PublicationsHubFragment").d("processViewEffect ${it.javaClass.canonicalName}")
        when (it) {
            is PublicationsHubViewModel.ViewEffect.OnFilterClicked -> onFilterClicked(it.filter, null)
            is PublicationsHubViewModel.ViewEffect.OnSearchClicked -> onSearchClicked(it.filter, null)
            is PublicationsHubViewModel.ViewEffect.OpenOrder -> openOrder(it.filter, it.cid, it.date)
            is PublicationsHubViewModel.ViewEffect.OpenDocument -> OpenNewspaperHelper.openDocument(
                activityAsBase,
                it.document
            )
            is PublicationsHubViewModel.ViewEffect.OpenDeepLink -> handleDeepLinkIntent(it.url, it.link)
            is PublicationsHubViewModel.ViewEffect.OpenProduct -> handleProductDeeplink(it.productId, it.showPurchasedDialog)
            is PublicationsHubViewModel.ViewEffect.OpenFreeTrial -> handleFreeTrialDeepLink(it.eligible, it.isPremium)
            is PublicationsHubViewModel.ViewEffect.RequestPermissions -> requestPermissions(it.permissions)
            is PublicationsHubViewModel.ViewEffect.HotzoneStatusChanged -> updateHostpotStatus(it.status)
        }
    }

    private fun updateHostpotStatus(status: Status) {
        hotSpotFloatingButton?.initResource(status)
    }

    /**
     * The result listener is registered on dialogRouter before any dialog opens, so the
     * "permissions" result is caught. On that result it runs the granted path only if location was
     * requested and fine location is now held.
     */
    private fun requestPermissions(permissions: Set<Permission>) {
        dialogRouter?.apply {
            setFragmentResultListener("permissions") { _, _ ->
                if (permissions.contains(Permission.LOCATION) &&
                    permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    onLocationPermissionGranted()
                }
            }
        }

        // PUSH takes priority: when both PUSH and LOCATION are requested, only the push dialog
        // opens. The geofencing dialog opens only in smart edition mode.
        if (permissions.contains(Permission.PUSH)) {
            navigationController.openPushNotification(dialogRouter)
        } else if (permissions.contains(Permission.LOCATION) && appConfiguration.appMode.isSmartEdition) {
            navigationController.openGeofencingPermission(dialogRouter)
        }
    }

    /**
     * Three outcomes: premium users get an information dialog, eligible users go straight to
     * payment, and anyone else is asked whether to continue to payment anyway. Yes opens the same
     * payment flow and No only dismisses.
     */
    private fun handleFreeTrialDeepLink(isEligible: Boolean, isPremium: Boolean) {
        val title = getString(R.string.trial_error_eligibility_title)
        if (isPremium) {
            showAlertDialog(title, getString(R.string.trial_error_eligibility_unlimited), getString(R.string.trial_error_eligibility_unlimited_start_exploring))
        } else if (isEligible) {
            openPaymentWithTrial()
        } else {
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(title)
                    .setMessage(getString(R.string.trial_error_eligibility))
                    .setPositiveButton(R.string.btn_yes) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        openPaymentWithTrial()
                    }
                    .setNegativeButton(R.string.btn_no) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }

    private fun openPaymentWithTrial() {
        val dialogRouter = dialogRouter
        // is_long is the only payment argument here; handleProductDeeplink sends the same flag
        // plus a product_id.
        val bundle = bundleOf("is_long" to true)
        navigationController.startPaymentFlow(dialogRouter, bundle)
    }

    private fun handleProductDeeplink(productId: String, showPurchasedDialog: Boolean) {
        // When showPurchasedDialog is true, only a dialog is shown and no payment flow starts.
        if (showPurchasedDialog) {
            showAlertDialog(getString(R.string.trial_error_eligibility_title), getString(R.string.trial_error_eligibility_product))
        } else {
            val dialogRouter = dialogRouter
            val bundle = bundleOf(
                "is_long" to true,
                "product_id" to productId
            )
            navigationController.startPaymentFlow(dialogRouter, bundle)
        }
    }

    private fun handleDeepLinkIntent(url: String, link: DeepLinkItem?) {
        // A resolved DeepLinkItem opens in-app; only when it is null is the raw url handed to the
        // system as an ACTION_VIEW intent.
        if (link != null) {
            ServiceLocator.getInstance().navigationController.openFragment(routerFragment, dialogRouter, link)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        }
    }

    private fun processArgs() {
        // Each key is removed after it is read, so running processArgs again on the same bundle
        // does not repeat the purchase or trial action.
        val trialPath = args.getString("trial_path")?.also { args.remove("trial_path") }
        val productId = args.getString("product_id")?.also { args.remove("product_id") }
        // handleInAppPath returns Unit, so the let result is non-null whenever productId exists
        // and the elvis branch is skipped. With both keys present, only the product check runs and
        // the trial path is dropped.
        productId?.let { handleInAppPath(it) }
            ?: trialPath?.let { handleTrialPath(it) }

        // getBoolean gives false when the key is missing, so a plain launch goes straight to
        // filter processing.
        val reloadCatalog = args.getBoolean("reloadCatalog").also { args.remove("reloadCatalog") }
        if (reloadCatalog) {
            // With a reload, filter args are not processed here; the swipeRefreshing observer runs
            // processFilterArgs once refreshing turns false.
            pushRefresh()
        } else {
            viewModel.processFilterArgs(args, magazinesString, newspapersString)
        }
    }

    private fun openOrder(filter: NewspaperFilter?, cid: String?, date: Date?) {
        // singleOrNull gives a title only when the filter has exactly one service; zero or several
        // services give null.
        val publicationTitle: String? = filter?.services?.singleOrNull()?.name
        // The date is sent only for the Recently mode and is formatted as four-digit year, month
        // and day joined by hyphens. Locale.US keeps the digits ASCII whatever the device locale
        // is.
        val publicationDate: String? =
            if (date != null && filter?.mode == NewspaperFilter.Mode.Recently) SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            ).format((date)) else null
        navigationController.openNewOrder(dialogRouter, cid, publicationTitle, publicationDate, -1)
    }

    private fun handleInAppPath(productId: String) {
        viewModel.checkForProductPurchase(productId)
    }

    private fun handleTrialPath(path: String) {
        // With the new payment flow, eligibility is checked in the view model and comes back as an
        // OpenFreeTrial effect. Otherwise an Rx call runs behind a progress dialog.
        if (appConfig.features.isNewPaymentFlowEnabled) {
            viewModel.checkForTrialEligible()
        } else {
            subscription.add(
                TrialEligibilityService(serviceManager)
                    .eligible()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxProgressDialog(activity))
                    .subscribe { response ->
                        destroyTrialController()
                        trialController = TrialBannerController(requireActivity())
                    }
            )
        }
    }

    /**
     * Calls clear before dropping the reference. Calling it with no controller does nothing, so
     * onDestroyView can call it unconditionally.
     */
    internal fun destroyTrialController() {
        trialController?.let {
            it.clear()
            trialController = null
        }
    }

    private fun bindView(view: ViewGroup) {
        mainToolbar = view.findViewById(R.id.publications_toolbar)

        filterView = view.findViewById(R.id.filter_view)
        publicationSections = view.findViewById(R.id.publications_sections)
        // The edit button is shown only on the home variant and only when the view model allows
        // it; tapping it opens onboarding in edit mode.
        view.findViewById<TextView>(R.id.b_edit).apply {
            if (isHome) {
                if (viewModel.isShowEditButton) {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        openOnboarding(true)
                    }
                } else {
                    visibility = View.GONE
                }
            } else {
                visibility = View.GONE
            }
        }
        publicationSections?.let {
            bindPublicationSections(it)
        }
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container).apply {
            setColorSchemeResources(
                R.color.pressreader_main_green,
                R.color.blue,
                R.color.pressreader_main_green,
                R.color.blue
            )

            // A pull only asks the view model to refresh; the spinner is turned off by the
            // swipeRefreshing observer, not here.
            setOnRefreshListener { viewModel.onPullRefresh() }
        }
        bindMainToolbar()
    }

    override fun handleBack(): Boolean {
        // Back always finishes the host activity and returns true, so nothing else handles the
        // press.
        requireActivity().finish()
        return true
    }

    private fun bindMainToolbar() {
        mainToolbar?.let {
            if (isHome) {
                it.toolbarTitle.text = getString(R.string.navigation_home)
                it.setSearchIconVisible(false)
            } else {
                // The catalog variant in smart edition shows the search icon per the OEM setting.
                // Every other catalog build shows an inline search field instead.
                if (appConfig.appMode.isSmartEdition) {
                    it.setSearchIconVisible(appConfig.oemParams.enableSearchForCatalog)
                } else {
                    it.setSearchIconVisible(false)
                    val searchContainer = it.findViewById<View>(R.id.search_container)
                    val searchView = searchContainer.findViewById<SearchView>(R.id.search)
                    searchContainer.visibility = View.VISIBLE
                    searchView.setHint(
                        if (appConfig.features.isInterestSearchEnabled) {
                            R.string.publications_stories_interests
                        } else {
                            R.string.publications_stories
                        }
                    )
                    searchView.searchEditText.apply {
                        // The field cannot take focus, so the keyboard never opens; it acts as a
                        // button that opens the search page.
                        isFocusable = false
                        isFocusableInTouchMode = false
                        // Every touch is consumed by returning true, and only ACTION_UP opens
                        // search with an empty filter, so one tap opens it once.
                        setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                pageController.openSearch(
                                    (activity as NavigationActivity).mainRouter,
                                    false,
                                    createEmptyFilter(),
                                    false
                                )
                            }
                            return@setOnTouchListener true
                        }
                    }
                    // The magnifier icon is made non-clickable so taps on it do not start a
                    // separate action.
                    searchView.searchMagIcon.isClickable = false
                }
            }
            it.findViewById<View>(R.id.icon_tools)?.apply {
                visibility = View.GONE
            }

            it.toolbarTitle.text = getString(R.string.navigation_home)
        }
        // The scroll listener is added only when the toolbar reports its search view as visible.
        if (mainToolbar?.isSearchViewVisible == true) {
            addOnScrollListener()
        }
    }

    private fun addOnScrollListener() {
        publicationSections?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement clears search focus; a purely horizontal scroll (dy of 0)
                // leaves it alone.
                if (dy != 0) {
                    mainToolbar?.findViewById<SearchView>(R.id.search)?.let {
                        it.clearSearchFocusIfNeeded()
                    }
                }
            }
        })
    }

    override fun clearSearchFocusIfNeeded() {
        mainToolbar?.findViewById<SearchView>(R.id.search)?.let {
            it.clearSearchFocusIfNeeded()
        }
    }

    private fun pushRefresh() {
        viewModel.onPullRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyTrialController()
        // Ends the view model's billing connection together with the view; the view model itself
        // lives on in the fragment's store.
        viewModel.endBillingConnection()
        // Removes the same listener instance before the fields are nulled; the adapter is rebuilt
        // on the next view's first pre-draw.
        publicationSections?.removeOnLayoutChangeListener(onLayoutChangeListener)
        onLayoutChangeListener = null
        publicationSections = null
        publicationAdapter = null
    }

    private fun bindPublicationSections(publicationSections: RecyclerView) {
        // Predictive item animations are turned off, and itemAnimator is cleared below, so rows
        // change without animation.
        publicationSections.layoutManager = object : LinearLayoutManager(publicationSections.context) {
            override fun supportsPredictiveItemAnimations() = false
        }
        val startSpacing = publicationSections.context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        val sectionSpacing = publicationSections.context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
        publicationSections.clipToPadding = false
        // The top padding waits for the toolbar's layout, because it depends on the measured
        // toolbar height. For example, a 168 px toolbar with 32 px start spacing gives a 184 px
        // top inset. With clipToPadding off, rows still scroll under the toolbar.
        mainToolbar?.doOnLayoutCompat {
            publicationSections.setPadding(0, it.measuredHeight + startSpacing / 2, 0, sectionSpacing / 2)
        }
        // Rows are recomputed only when the list width actually changes, for example after a
        // rotation from 1080 to 1920 px. Layout passes at the same width leave the adapter
        // untouched.
        onLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            publicationAdapter?.let {
                if (it.contentWidth != publicationSections.measuredWidth) {
                    it.contentWidth = publicationSections.measuredWidth
                    it.updatePublicationsRows()
                }
            }
        }
        publicationSections.addOnLayoutChangeListener(onLayoutChangeListener)
        publicationSections.itemAnimator = null
    }

    /**
     * Ignores the caller's flag and always passes true, so top-level filters are forced on every
     * call.
     */
    override fun bindToolbar(topLevelFilters: List<LocalStoreFilterAdapter.Item>?, forceTopLevelFilters: Boolean) {
        super.bindToolbar(topLevelFilters, true)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Flows are collected only while the view is resumed
        val viewEffect = viewModel.viewEffect
        val viewEffectOwner = viewLifecycleOwner
        viewEffectOwner.lifecycleScope.launch {
            viewEffectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewEffect.collect {
                    processViewEffect(it)
                }
            }
        }

        // The 500 ms debounce delivers only the last of several emissions that arrive within half
        // a second, so the list is not rebuilt for each intermediate state.
        val sectionsFlow = viewModel.sectionsFlow.debounce(500L)
        val sectionsOwner = viewLifecycleOwner
        sectionsOwner.lifecycleScope.launch {
            sectionsOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                sectionsFlow.collect {
                    showSections(it)
                }
            }
        }

        // Binds the toolbar once with no filters, so it is set up before filterLiveData first
        // emits.
        bindToolbar(null)

        viewModel.filterLiveData.observe(viewLifecycleOwner) {
            bindToolbar(it.topLevelFilters)
        }

        viewModel.swipeRefreshing.observe(viewLifecycleOwner) {
            swipeRefreshLayout?.isRefreshing = it
            // Filter arguments are processed again each time a refresh ends, including the refresh
            // started by reloadCatalog in processArgs.
            if (it == false) {
                viewModel.processFilterArgs(args, magazinesString, newspapersString)
            }
        }

        viewModel.showOnboardingFinishedBanner.observe(viewLifecycleOwner) {
            // The banner is shown only when the view model asks for it and the presenter reports
            // it is still needed for the local store destination.
            if (it && OnboardingFinishedBannerPresenter.needShowBanner("DESTINATION_SCREEN_LOCAL_STORE")) {
                OnboardingFinishedBannerPresenter(currentContext).showBanner(dialogRouter, "DESTINATION_SCREEN_LOCAL_STORE")
            }
        }

        viewModel.shouldRequestPermissionForGiftBanner.observe(viewLifecycleOwner) {
            // A null value is replaced by the current rationale check; the non-null value then
            // triggers this observer again and does not reach this branch.
            if (it == null) {
                viewModel.shouldRequestPermissionForGiftBanner.value = shouldRequestPermissionForGiftBanner()
            }
        }
    }

    /**
     * Updates the top rows only after onboarding, then submits the data. A resource without data
     * submits an empty list, and the same resource drives the loading status view.
     */
    internal fun showSections(sections: Resource<List<HubItemView<*>>>) {
        updateTopRowsIfNeeded()
        updateSections(sections.data())
        view?.let {
            sections.bind(
                it.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
                activity?.getString(R.string.loading_publications)
            )
        }
    }

    private fun updateTopRowsIfNeeded() {
        if (isFromOnboarding) {
            publicationAdapter?.updateTopRows()
        }
    }

    private fun updateSections(it: List<HubItemView<*>>?) {
        // Null data becomes an empty list, so the adapter is always given a list.
        val sections = it ?: listOf()

        publicationSections?.let { recyclerview ->
            if (publicationAdapter == null) {
                // The adapter is created once the list has been measured
                recyclerview.doOnPreDraw {
                    val adapter = createAdapter()
                    recyclerview.adapter = adapter
                    // Submits the sections captured when the pre-draw was scheduled.
                    adapter.submitSections(sections, recyclerview.context)
                }
                return
            }

            // Once the adapter exists, later section lists are submitted directly without waiting
            // for a draw.
            publicationAdapter?.submitSections(sections, recyclerview.context)
        }
    }

    /**
     * Adapter callbacks are forwarded to the fragment or the view model: see-all is treated as a
     * filter click with no view, books open their details by cid, and loading more books and
     * banner deep links go to the view model. The adapter is stored in publicationAdapter before
     * it is returned.
     */
    internal fun createAdapter(): PublicationsAdapter =
        PublicationsAdapter(viewModel).apply {
            setListener(object : PublicationsAdapter.Listener {
                override fun onFilterClicked(filter: LocalStoreFilterAdapter.Item, view: View?) {
                    this@PublicationsHubFragment.onFilterClicked(filter.filter, view)
                }

                override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                    this@PublicationsHubFragment.onCategoryClicked(category, filter)
                }

                override fun onSeeAllClicked(filter: HubItem.NewspaperFilter) {
                    this@PublicationsHubFragment.onFilterClicked(filter.filter, null)
                }

                override fun onBookClicked(book: Book) {
                    val bundle = bundleOf("book_id" to book.cid)
                    navigationController.openBookDetailsFragment(dialogRouter, bundle)
                }

                override fun loadMoreBooks(continuationToken: String?) {
                    viewModel.loadMoreBooks(continuationToken)
                }

                override fun onBrazeBannerClicked(id: String, url: String) {
                    viewModel.handleDeepLink(id, url)
                }
            })
        }.also {
            publicationAdapter = it
        }

    override fun getCategoriesImageUrl(): String = viewModel.categoriesImageUrl

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The request code and results are not read. The granted path runs when fine location is
        // now held, or when the rationale check returns false.
        if (permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || !shouldRequestPermissionForGiftBanner()) {
            onLocationPermissionGranted()
        }
    }

    /**
     * Returns the rationale result for fine location; the gift banner observer stores this as its
     * request flag.
     */
    private fun shouldRequestPermissionForGiftBanner() =
        permissionHelper.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun onLocationPermissionGranted() {
        // Clears the request flag, closes the banner, and then tells the view model that location
        // was given.
        viewModel.apply {
            shouldRequestPermissionForGiftBanner.value = false
            onCloseBanner()
            onLocationPermissionGiven()
        }
    }

    companion object {
        /**
         * Passed to openOnboarding and matched in onCompleted to tell the onboarding result apart
         * from others.
         */
        val OnboardingRequestCode = 41001

        /**
         * A null args bundle is accepted; isFromOnboarding then reads false.
         */
        fun newInstance(args: Bundle?): PublicationsHubFragment = PublicationsHubFragment().apply {
            arguments = args
        }
    }
}
