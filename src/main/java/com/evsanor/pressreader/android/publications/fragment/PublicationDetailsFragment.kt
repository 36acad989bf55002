/*
 * Shows the details screen for one publication, either as the home screen or opened from a dialog
 * router. onAttach injects the view model factory and hotzone controller, and onCreateView then
 * binds the views, builds PublicationDetailsViewModel from the fragment arguments and starts
 * watching the network. From then on the screen is driven by the view model's LiveData: the
 * newspaper draws the masthead and web banner, the first page of latest issues builds the tabbed
 * pager, and the favorite status sets the follow button. Issues are opened through
 * OpenNewspaperHelper, either from the calendar, the subscribe-to-read button or a forced
 * download. Bus and connectivity subscriptions live in compositeDisposable and are cleared when
 * the view goes away.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsPagerAdapter
import com.evsanor.pressreader.android.publications.calendar.view.CalendarPopup
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.showMasthead
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsActionEvent
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs

/**
 * Runs in one of two modes, chosen by the IS_HOME argument. Home mode skips the masthead shift,
 * the follow button and the subscribe-to-read button, and highlights the HOME navigation item
 * instead of LOCAL_STORE.
 */
class PublicationDetailsFragment : BaseFragment() {

    /**
     * Each view reference is null until bindView runs in onCreateView, so every use goes through a
     * safe call.
     */
    private var appbar: AppBarLayout? = null
    private var masthead: TextView? = null
    private var favoriteButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeToReadButton: View? = null
    private var subscribeToReadButtonContainer: View? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var calendarButton: ImageButton? = null
    private var actionMenuButton: ImageButton? = null
    private var actionWindow: ListPopupWindowEx? = null
    private var publicationDetailsViewPager: ViewPager? = null
    private var errorNoInternetConnection: View? = null
    private var publicationDetailsLoadingStatusView: LoadingStatusView? = null
    private var webViewerLayout: WebViewerLayout? = null
    private var tabLayout: TabLayout? = null
    private var toolbar: Toolbar? = null
    /**
     * Assigned in initializeViewModel during onCreateView. Any click listener or observer that
     * reaches it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PublicationDetailsViewModel
    /**
     * Stays 0 on the home screen, so shiftMasthead leaves the masthead where it is there.
     */
    private var mastheadToolbarOffset: Float = 0f
    private var hotSpotFloatingButton: HotSpotFloatingButton? = null
    /**
     * Read from ServiceLocator once, when the fragment is constructed.
     */
    private val appConfiguration = ServiceLocator.getInstance().appConfiguration
    /**
     * Fixed at true, which makes initToolbarButtons wire up the popup action menu.
     */
    private val isActionMenuEnabled: Boolean = true
    /**
     * Filled in by the injection call in onAttach, which runs before onCreateView uses it.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Backing list for the action popup's adapter. It is rebuilt by initActionMenu each time a
     * view is bound.
     */
    private val actionMenuData = ArrayList<CommonListItem>()
    /**
     * Holds the ServiceAdded bus subscription and the connectivity subscription made in
     * observeNetwork.
     */
    private val compositeDisposable = CompositeDisposable()
    @Inject
    lateinit var hotzoneController: HotzoneController

    /**
     * Marks the matching bottom navigation button as active each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        if (isHomeScreen()) {
            navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)
        } else {
            navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.LOCAL_STORE)
        }
    }

    /**
     * The order matters here. Views must be bound before the view model observers touch them, and
     * the view model must exist before observeNetwork can call reload on it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        if (!isHomeScreen()) {
            // The dimension is the full horizontal distance the masthead moves when the app bar is
            // fully collapsed.
            mastheadToolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }
        val root = inflater.inflate(R.layout.fragment_publication_details, container, false)
        bindView(root)
        initializeViewModel()
        observeNetwork()
        return root
    }

    /**
     * The injection has to happen here, because onCreateView needs both viewModelProvider and
     * hotzoneController.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        PublicationsControllerComponent.getComponent().inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops hotzone updates that would otherwise reach views from a destroyed layout.
        hotzoneController.onUnregisterObserver()
        // The bus and network subscriptions are made again with the next view.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears OpenNewspaperHelper state only when the whole fragment is destroyed, not when
        // just its view is.
        OpenNewspaperHelper.clear()
        compositeDisposable.clear()
    }

    /**
     * False when there are no arguments or IS_HOME is absent. newInstance supplies IS_HOME = true
     * when it is given null arguments.
     */
    private fun isHomeScreen() = arguments?.getBoolean("IS_HOME") == true

    private fun bindView(root: View) {
        appbar = root.findViewById(R.id.publication_details_appbar)
        toolbar = root.findViewById(R.id.publication_details_toolbar)
        collapsingToolbar = root.findViewById(R.id.publication_details_collapsing_toolbar_layout)
        publicationDetailsViewPager = root.findViewById(R.id.publication_details_viewpager)
        masthead = root.findViewById(R.id.publication_details_masthead)
        favoriteButton = root.findViewById(R.id.follow_button)
        toolbarExtender = root.findViewById(R.id.toolbar_extender)
        subscribeToReadButton = root.findViewById(R.id.subscribe_to_read_button)
        subscribeToReadButtonContainer = root.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = root.findViewById(R.id.publication_details_toolbar_calendar)
        actionMenuButton = root.findViewById(R.id.publication_details_toolbar_more)
        errorNoInternetConnection = root.findViewById(R.id.error_no_internet_connection)
        publicationDetailsLoadingStatusView = root.findViewById(R.id.publication_details_loading_status_view)
        webViewerLayout = root.findViewById(R.id.webview)
        tabLayout = root.findViewById(R.id.publication_details_tab_layout)

        // verticalOffset runs from 0 down to minus totalScrollRange. For example, a range of 200
        // and an offset of -100 give 0.5, which moves the masthead half of mastheadToolbarOffset.
        // A range of 0 is skipped so the division never happens.
        appbar?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarLayout.totalScrollRange.takeIf { it != 0 }?.also {
                shiftMasthead(abs(verticalOffset.toFloat() / it))
            }
        }
        // Only when the screen lives in the dialog router does it get back navigation, a working
        // follow button and a working subscribe button. Otherwise the navigation icon is removed.
        if (canGoBack()) {
            toolbar?.setNavigationOnClickListener {
                routerFragment?.handleBack()
            }
            favoriteButton?.setOnClickListener {
                viewModel.onFavorite()
            }
            subscribeToReadButton?.setOnClickListener {
                // With bundle support, the purchase goes through the long payment flow of
                // OpenNewspaperHelper without downloading or waiting. Without it, the payment
                // options screen opens with a GetIssuesResponse built from the title's SKUs.
                if (appConfiguration.oemParams.bundlesSupported) {
                    openNewspaper(NewspaperInfo().apply { this.cid = viewModel.cid }, openOnReady = false, isLongPaymentFlow = true, isSkipDownload = true)
                } else {
                    ServiceLocator.getInstance().navigationController
                        .openPaymentOptions(dialogRouter,
                            bundleOf("get_issues_result" to GetIssuesResponse().apply {
                                // Each SKU bundle becomes one IapProduct, always marked as not
                                // non-consumable. If getSkusForCid returns null, the product list
                                // is null as well.
                                iapProducts = viewModel.getSkusForCid()?.map { bundle ->
                                    IapProduct(
                                        name = bundle.name,
                                        sku = bundle.appProductId,
                                        isSubscription = bundle.isSubscription,
                                        isNonConsumable = false,
                                        isRenewable = bundle.isRenewable,
                                        subscriptionStartDate = bundle.bundleStartDate,
                                        internalBundleId = bundle.id)
                                }
                            }))
                    // Tracked only on the payment-options path, after the screen has been
                    // requested.
                    ServiceLocator.getInstance().analyticsTracker.PR_UI_SubscribeToReadButton("subscribe_to_read")
                }
            }
        } else {
            toolbar?.navigationIcon = null
        }

        hotSpotFloatingButton = root.findViewById(R.id.hotSpot)
        // The callback receives a pair. Nothing is updated unless its second value is true. The
        // banner shows only when the hotspots feature is on and the status is not 1.
        subscription.add(hotzoneController.registerObserver {
            if (it.second) {
                val hotSpotBanner = root.findViewById<View>(R.id.hotspot_banner)
                hotSpotBanner.visibility =
                    if (appConfiguration.features.isHotspotsEnable && it.first.status != 1) View.VISIBLE else View.GONE
                hotSpotFloatingButton?.initResource(it.first)
            }

        })
        // Seeds the button with the last known status, so it shows something before the first
        // callback arrives.
        hotSpotFloatingButton?.initResource(hotzoneController.getLastStatus())
        initActionMenu()
    }

    /**
     * True when this fragment is hosted by the dialog router rather than a top-level router.
     */
    fun canGoBack() = routerFragment == dialogRouter

    /**
     * A ServiceAdded event or a reconnect triggers a view model reload, and every connectivity
     * change swaps the error and content views. The final call syncs the views with the current
     * state without waiting for a change.
     */
    private fun observeNetwork() {
        val busSubscription = RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.reload()
            }

        compositeDisposable.add(busSubscription)
        compositeDisposable.add(NetworkConnectionManager.subscribe { isConnected ->
            onNetworkConnectionStateChanged(isConnected)
            if (isConnected) {
                viewModel.reload()
            }
        })
        onNetworkConnectionStateChanged(NetworkConnectionManager.isNetworkAvailable())
    }

    /**
     * The no-connection error is shown exactly when the pager and loading status are hidden, and
     * the other way round.
     */
    private fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        errorNoInternetConnection?.isVisible = !isConnected
        publicationDetailsViewPager?.isVisible = isConnected
        publicationDetailsLoadingStatusView?.isVisible = isConnected
    }

    /**
     * Clearing first keeps the list to a single calendar entry when a new view is bound. The entry
     * dismisses the open popup, then opens the calendar anchored at the action menu button.
     */
    private fun initActionMenu() {
        actionMenuData.clear()
        val calendarCommonListItem = CommonListItem(0, R.drawable.ic_date_range_black_24dp,
            activity?.getString(R.string.read_newspaper_by_date), null, false) { view, position, id ->
            actionWindow?.dismiss()
            actionMenuButton?.let { onCalendarPressed(it) }
        }

        actionMenuData.add(calendarCommonListItem)
    }

    /**
     * Shown only when the arguments allow the button, the view model reports that a subscription
     * is needed, and this is not the home screen.
     */
    private fun updateSubscribeToReadButtonVisibility() {
        subscribeToReadButtonContainer?.isVisible = viewModel.isSubscribeButtonEnabled && viewModel.isSubscriptionNeeded && !isHomeScreen()
    }

    /**
     * Scoped to the fragment's viewModelStore, so the same view model survives view recreation
     * while init runs again with the arguments each time. When absent, subscribe_button_enabled
     * defaults to true and forceDownload and edition_mode default to false.
     */
    fun initializeViewModel() {
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(PublicationDetailsViewModel::class.java)
        val newOrderCid = args.getString("new_order_cid")
        val newspaperTitle = args.getString("title")
        val serviceName = args.getString("service_name")
        val isSubscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true)
        val forceDownload = args.getBoolean("forceDownload", false)
        val editionExists = args.getBoolean("edition_mode", false)
        val dateString = args.getString("new_order_date")
        val publicationDetails = PublicationDetailsViewModel.PublicationDetails(
            cid = newOrderCid,
            title = newspaperTitle,
            preferredServiceName = serviceName,
            isSubscribeButtonEnabled = isSubscribeButtonEnabled,
            forceDownload = forceDownload,
            editionMode = editionExists,
            date = dateString
        )

        viewModel.init(publicationDetails)
        observeViewModel()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it detaches with the view. Several one-shot
     * values are reset to null after handling. That reset fires the observer again, and the null
     * checks ignore that second call.
     */
    fun observeViewModel() {
        viewModel.onSubscriptionsUpdated.observe(viewLifecycleOwner, Observer {
            if (viewModel.onSubscriptionsUpdated.value != null) {
                viewModel.onSubscriptionsUpdated.value = null
                updateSubscribeToReadButtonVisibility()
            }
        })
        // Each emission redraws the masthead and banner. While forceDownload is set, each emission
        // also opens the issue for the selected date and waits until it is ready.
        viewModel.newspaper.observe(viewLifecycleOwner, Observer { newspaper ->
            showMasthead(newspaper)
            showWebBannerIfNeeded(newspaper)
            if (viewModel.forceDownload) {
                OpenNewspaperHelper.openNewspaper(
                    activityAsBase,
                    OrderHelperBuilder.Options(NewspaperInfo().apply {
                        cid = newspaper.cid
                        date = viewModel.selectedDate
                        // The service picked in the view model wins over the newspaper's own
                        // service name.
                        serviceName = viewModel.selectedService.value?.name ?: newspaper.serviceName
                        schedule = newspaper.schedulePeriod
                    }).setWaitForReady(true)
                )
            }
        })
        // showNewspapers reads the current value itself, so the emitted value is not passed on.
        viewModel.latestIssuesFirstPage.observe(viewLifecycleOwner, Observer {
            showNewspapers()
        })

        // take() hands out the event once, so a redelivered event after view recreation does not
        // repeat the action.
        viewModel.actionLiveData.observe(viewLifecycleOwner, Observer { event ->
            (event?.take() as? PublicationDetailsActionEvent)?.also { handleAction(it) }
        })
        // In single-title mode the follow button is never wired up; only the toolbar extender is
        // shown.
        if (!isHomeScreen()) {
            val isSmartEdition = appConfiguration.appMode.isSmartEdition
            if (appConfiguration.oemParams.singleTitleMode) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.isFavoriteVisible.observe(viewLifecycleOwner, Observer { isVisible ->
                    favoriteButton?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                })
                viewModel.isFavorite.observe(viewLifecycleOwner, Observer { data ->
                    favoriteButton?.let { button ->
                        button.text = button.resources?.run {
                            getString(if (data.isFavorite) R.string.following else R.string.follow)
                        }
                        // Smart edition always uses colorOnSecondary. Otherwise the text is white
                        // while following and green when not.
                        button.setTextColor(
                            button.resources.getColor(
                                if (isSmartEdition) R.color.colorOnSecondary
                                else if (data.isFavorite) R.color.white
                                else R.color.pressreader_main_green
                            )
                        )
                        showFollowingNotificationIfNeeded(button, data)
                    }
                })
            }

        }
        // The message is cleared before the dialog is built, so it is shown once. Nothing is shown
        // if the fragment has no activity.
        viewModel.alertMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewModel.alertMessage.value = null
                activity?.let { activity ->
                    ServiceLocator.getInstance().userNotification.createAlertDialog(
                        activity,
                        getString(R.string.error_dialog_title),
                        it
                    ).show()
                }
            }
        })
        // Opens the long payment flow only if the view model still reports that a subscription is
        // needed after it was enabled.
        viewModel.isSubscriptionEnabledSuccessfully.observe(viewLifecycleOwner, Observer {
            it?.also {
                viewModel.isSubscriptionEnabledSuccessfully.value = null
                if (viewModel.isSubscriptionNeeded) {
                    openNewspaper(NewspaperInfo().apply { cid = viewModel.cid }, openOnReady = false, isLongPaymentFlow = true, isSkipDownload = true)
                }
            }
        })
        // Both buttons record the choice. Cancelling the dialog another way calls
        // setSupplementsSubscription with neither value.
        viewModel.isSupplementsSubscriptionAsked.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewModel.isSupplementsSubscriptionAsked.value = null
                val wrapper = ContextThemeWrapper(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)

                AlertDialog.Builder(wrapper)
                    .setTitle(R.string.auto_download)
                    .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                    .setPositiveButton(R.string.include_supplements) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.setSupplementsSubscription(true)
                    }
                    .setNegativeButton(R.string.maybe_later) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.setSupplementsSubscription(false)
                    }
                    .show()
            }

        })
    }

    /**
     * Only the notification permission request is acted on; all other events are ignored.
     */
    private fun handleAction(actionEvent: PublicationDetailsActionEvent) {
        when (actionEvent) {
            is PublicationDetailsActionEvent.RequestNotificationPermission -> requestNotificationPermissions()
            else -> {}
        }
    }

    private fun requestNotificationPermissions() {
        ServiceLocator.getInstance().navigationController.
        openPushNotification(dialogRouter)
    }

    /**
     * Loads the ORDER web content for the newspaper on every newspaper emission.
     */
    private fun showWebBannerIfNeeded(newspaper: Newspaper) {
        webViewerLayout?.loadPageContent(WebContentType.ORDER, newspaper, 0)
    }

    /**
     * Shows a snackbar only when the status asks for a notification. The title is put into a
     * follow or unfollow format string, and up to five lines are allowed. The snackbar is anchored
     * to the subscribe container while that is visible, so it sits above the button instead of
     * covering it.
     */
    private fun showFollowingNotificationIfNeeded(button: View, data: FavoriteStatus) {
        if (data.showNotification) {
            val notificationMessageFormat =
                if (data.isFavorite) R.string.you_are_following else R.string.you_are_no_longer_following
            val notificationMessage = resources.getString(notificationMessageFormat)
            val message = String.format(notificationMessage, data.newspaperTitle)
            val snackbar = Snackbar.make(button, message, Snackbar.LENGTH_LONG)
            snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
            if (subscribeToReadButtonContainer?.isVisible == true) {
                snackbar.anchorView = subscribeToReadButtonContainer
            }
            snackbar.show()
        }
    }

    /**
     * offset runs from 0 when expanded to 1 when collapsed, so translationX ranges from 0 to
     * mastheadToolbarOffset.
     */
    private fun shiftMasthead(offset: Float) {
        masthead?.translationX = offset * mastheadToolbarOffset
    }

    /**
     * The view model's title takes priority and is shown as text. Next comes the masthead image,
     * whose URL is built asynchronously at the masthead height and applied on the main thread.
     * Otherwise the newspaper's title is shown.
     */
    private fun showMasthead(newspaper: Newspaper) {
        if (viewModel.title != null) {
            masthead?.showMasthead("", viewModel.title)
        } else if (newspaper.mastHead != null) {
            val size = resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
            subscription.add(MastheadInfo.MastheadUrlBuilder.getUrl(newspaper.mastHead.whiteImageId, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { url, _ ->
                    masthead?.showMasthead(url, newspaper.title)
                })
        } else {
            masthead?.showMasthead("", newspaper.title)
        }
    }

    /**
     * True only for a Loaded resource whose data is null or empty. Loading and error states return
     * false.
     */
    private fun isLatestIssuesListEmpty(): Boolean {
        val issues = viewModel.latestIssuesFirstPage.value
        return issues is Resource.Loaded && issues.data.isNullOrEmpty()
    }

    /**
     * Does nothing while there is no view or the resource is still Uninitialized. With non-empty
     * data, a new pager adapter is built each time, and whether supplements and editions exist
     * decides its tabs. The loading status view then shows either a nothing-found text or the
     * resource's own state.
     */
    private fun showNewspapers() {
        if (view == null) {
            return
        }
        if (viewModel.latestIssuesFirstPage.value !is Resource.Uninitialized) {
            val latestIssues = (viewModel.latestIssuesFirstPage.value as? Resource<List<Newspaper>>)
                ?.data()?.map { HubItem.Newspaper(it, false) } ?: listOf()
            if (!(viewModel.latestIssuesFirstPage.value as? Resource<List<Newspaper>>)?.data().isNullOrEmpty()) {
                val adapter = PublicationDetailsPagerAdapter(
                    activity as NavigationActivity,
                    viewLifecycleOwner,
                    viewModel,
                    !viewModel.supplements.value.isNullOrEmpty(),
                    hasEditions = !viewModel.editions.value.isNullOrEmpty()
                )
                publicationDetailsViewPager?.adapter = adapter
                // The tabs appear only when the adapter has more than one page. Going from GONE to
                // visible fades them in over 300 ms; other cases just set the visibility.
                tabLayout?.run {
                    val isVisible = adapter.count > 1
                    if (visibility == View.GONE && isVisible) {
                        alpha = 0f
                        animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setListener(null)

                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
                    setupWithViewPager(publicationDetailsViewPager)
                }
                adapter.bindLatestIssues(latestIssues)

                // A selected date older than the latest issue is opened or scrolled to once the
                // pager is set. Nothing happens while latestIssueDate is null.
                viewModel.selectedDate?.run {
                    val latestIssueDate = viewModel.newspaper.value?.latestIssueDate
                    if (latestIssueDate != null && this.before(latestIssueDate)) {
                        onDateSelected(this)
                    }
                }
                // Attaches analytics to the pager that now holds the new adapter.
                bindPagerForTracking()
            }

            if (isLatestIssuesListEmpty()) {
                publicationDetailsLoadingStatusView?.showText(getString(R.string.local_store_nothing_found))
            } else {
                (viewModel.latestIssuesFirstPage.value as? Resource<List<Newspaper>>)?.bind(publicationDetailsLoadingStatusView)
                // The toolbar buttons are activated only when there are issues to pick from.
                initToolbarButtons()
            }
        }
    }

    /**
     * The tab list of the current adapter is looked up by the page position. IssueDate reports one
     * analytics screen, while supplements and editions share another.
     */
    private fun bindPagerForTracking() {
        publicationDetailsViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when ((publicationDetailsViewPager?.adapter as? PublicationDetailsPagerAdapter)?.tabs?.get(position)) {
                    PublicationDetailsPagerAdapter.Tab.IssueDate -> activity?.let {
                        ServiceLocator.getInstance().analyticsTracker.screen_explore_publication_details(
                            it
                        )
                    }
                    PublicationDetailsPagerAdapter.Tab.SupplementsView,
                    PublicationDetailsPagerAdapter.Tab.EditionsView -> activity?.let {
                        ServiceLocator.getInstance().analyticsTracker.screen_explore_supplement_screen(it)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The popup is anchored to the action menu button and kept in actionWindow, so the calendar
     * entry can dismiss it before opening the calendar.
     */
    private fun initToolbarButtons() {
        if (isActionMenuEnabled) {
            actionMenuButton?.let { actionMenuButton ->
                actionMenuButton.setOnClickListener {
                    actionMenuButton.context?.let { context ->
                        val listPopupWindow = ListPopupWindowEx.createThemed(context).apply {
                            setAdapter(CommonListItemBaseAdapter(context, actionMenuData))
                            anchorView = this@PublicationDetailsFragment.actionMenuButton
                        }
                        // Moves the popup 16 pixels below its anchor.
                        listPopupWindow.verticalOffset = 16
                        listPopupWindow.show()
                        actionWindow = listPopupWindow
                    }
                }
                actionMenuButton.visibility = View.VISIBLE

            }
        } else {
            calendarButton?.let { calendarButton ->
                calendarButton.setOnClickListener {
                    onCalendarPressed(it)
                }
                calendarButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Under the isKyoskoymas build the pager scrolls to the date in place. Otherwise the issue is
     * opened and the call waits until it is ready.
     */
    internal fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo().apply {
            cid = viewModel.cid
            this.date = date
        }
        if (appConfiguration.appBuild.isKyoskoymas) {
            (publicationDetailsViewPager?.adapter as? PublicationDetailsPagerAdapter)?.scrollToDate(date)
        } else {
            openNewspaper(newspaperInfo, openOnReady = true, isLongPaymentFlow = false)
        }
    }

    /**
     * The popup drops down under the pressed view and calls onDateSelected with the chosen date.
     * It is bound to the calendar view model only when one exists.
     */
    private fun onCalendarPressed(view: View) {
        val context = view.context
        CalendarPopup(context, routerFragment, ::onDateSelected).also {
            it.showAsDropDown(view)
            viewModel.calendarViewModel?.run {
                it.bind(this)
            }
        }
    }

    /**
     * Service name and schedule are filled in only when the newspaper is already loaded, with the
     * selected service preferred. isLongPaymentFlow also sets the subscribe-to-read flag on the
     * options.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean, isLongPaymentFlow: Boolean, isSkipDownload: Boolean = false) {
        viewModel.newspaper.value?.let {
            newspaperInfo.serviceName = viewModel.selectedService.value?.name ?: it.serviceName
            newspaperInfo.schedule = it.schedulePeriod
        }
        OpenNewspaperHelper.openNewspaper(
            activityAsBase,
            OrderHelperBuilder.Options(newspaperInfo)
                .setWaitForReady(openOnReady)
                .setIsSkipDownload(isSkipDownload)
                .setLongPaymentFlow(isLongPaymentFlow)
                .setFromSubscribeToRead(isLongPaymentFlow)
        )
    }

    companion object {
        /**
         * Passing null arguments produces the home-screen mode.
         */
        fun newInstance(arguments: Bundle?) = PublicationDetailsFragment().apply {
            this.arguments = arguments ?: bundleOf("IS_HOME" to true)
        }
    }
}
