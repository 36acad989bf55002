/*
 * Shows the order screen for one newspaper issue: a thumbnail, a calendar of issue dates,
 * subscription and supplement switches, payment and download buttons, and grids of related titles.
 * The fragment is a thin view over NewOrderViewModel. User input goes out only as NewOrderContract
 * actions through setViewModelAction. The view model answers with a State, which processViewState
 * applies to the widgets, and with one-off Effects, which processViewEffect turns into dialogs,
 * thumbnail loads, downloads or listening. Downloads and listening go through the
 * MyLibraryController held by localStoreController, which onResume installs and onPause destroys
 * and clears, so those paths only work while the fragment is resumed.
 */
package com.evsanor.pressreader.android.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserNotification
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailTask
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.extenstions.collectWhenResumed
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.localstore.LocalStoreController
import com.evsanor.pressreader.android.localstore.LocalStoreThumbnailSize
import com.evsanor.pressreader.android.mylibrary.MyLibraryController
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup
import com.evsanor.pressreader.android.order.OrderModel
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.databinding.OrderBinding
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.showMasthead
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.tooltips.ToolTipsDialog
import com.evsanor.pressreader.android.util.isDarkMode
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.OnMultiTouchListener
import com.evsanor.pressreader.android.view.OrderImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

/**
 * Extends BaseBindingFragment, with binding for OrderBinding
 */
class NewOrderFragment : BaseBindingFragment<OrderBinding>() {
    // Local store helpers
    private val localStoreThumbnailSize by lazy { LocalStoreThumbnailSize(requireContext(), false) }

    /**
     * Injected in onCreate and used only after a location permission grant, to request fencing
     * with the activity.
     */
    @Inject
    lateinit var hotzoneController: HotzoneController

    /**
     * Width in pixels that loadThumbnailMobile computes for the phone thumbnail wrapper. Zero
     * means not yet computed; once set, later issues and states never recompute it.
     */
    private var thumbnailWidth: Int = 0
    /**
     * While true, the tablet thumbnail listener centres the thumbnail vertically in its root.
     * resetThumbnailCenterVertical turns it off for good.
     */
    private var thumbnailCenterVertical = true
    /**
     * Holds the MyLibraryController that drives downloads, listening and progress callbacks;
     * onResume installs the controller and onPause removes it.
     */
    private val localStoreController = LocalStoreController()
    /**
     * One grid view per sub-item type. It is created on the first state that has items for that
     * type and then updated in place, so repeated states never add duplicate grids to the
     * container.
     */
    private val issueGridItems = EnumMap<OrderModel.SubItems.Type, PublicationsSectionView>(OrderModel.SubItems.Type::class.java)
    /**
     * Header views keyed the same way as issueGridItems; each header is created once per type and
     * rebound on later states.
     */
    private val issueGridHeaderItems = EnumMap<OrderModel.SubItems.Type, PublicationsHeaderView>(OrderModel.SubItems.Type::class.java)

    // Views
    private var calendarView: CalendarView? = null
    /**
     * Looked up by id in both setUpListeners and bindView. processViewState sets it through
     * setChecked so its listener does not send the value back to the view model.
     */
    internal var orderSubscriptionCheck: SwitchCompat? = null
    private var subscribeSplitter: View? = null
    /**
     * Its checked-change listener sends OnSetIncludeSupplements unless ignoreCheckedChange is set.
     */
    private var includeSupplements: SwitchCompat? = null

    //Newspaper Download view
    private var orderDownloadProgress: NewspaperDownloadProgress? = null
    /**
     * Main action button. setOkButtonText sets its text and tag, and a click sends the tag string
     * with OpenPaymentAction.
     */
    private var orderBtnOk: MaterialButton? = null

    /**
     * Becomes true on the first startDownload call, which also hides the balance line; from then
     * on processViewState stops updating that line. Nothing in this class sets it back to false.
     */
    @VisibleForTesting
    internal var isCreditVisible = false

    /**
     * Visible only when the state carries a source state; see showSources.
     */
    private var servicesSpinner: Spinner? = null
    private var servicesSplitter: View? = null

    private var seeAllPaymentsBtn: TextView? = null
    /**
     * Shown in place of the order button while payment options load; see
     * setAllPaymentOptionsLoading.
     */
    private var mPaymentOptionsLoader: ProgressBar? = null

    // Dialogs
    private var progressDialog: Dialog? = null

    // Helper
    private var toolTipsDialog: ToolTipsDialog? = null
    /**
     * Set only by setChecked around a programmatic isChecked change, so both switch listeners
     * return early instead of echoing the state's own value back as a user action.
     */
    private var ignoreCheckedChange = false
    private var supplementDivider: View? = null
    private var autoDownloadDivider: View? = null

    /***
     * Device config
     */
    @VisibleForTesting
    internal var useTabletMode = false

    // Dependency injection
    @Inject
    lateinit var analyticsService: AnalyticsService

    @Inject
    lateinit var appConfiguration: AppConfiguration

    /**
     * Read for e-ink mode, which decides whether the extra dividers in bindView and
     * setSupplementState are shown.
     */
    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Factory used by the viewModels delegate below, so injection in onCreate must happen before
     * viewModel is first read.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var userNotification: UserNotification

    /**
     * Created lazily on first access through the injected factory; initViews is the first place
     * that reads it, after onCreate has injected.
     */
    val viewModel: NewOrderViewModel by viewModels { viewModelProvider }


    companion object {
        /**
         * Result code that onActivityResult treats as a request to reload; every other result code
         * is ignored there.
         */
        const val RESULT_CODE_RELOAD = 1024

        /**
         * The bundle is read later by parseArgs, which lists the keys it uses.
         */
        fun newInstance(arguments: Bundle): NewOrderFragment {
            return NewOrderFragment().apply {
                this.arguments = arguments
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding
        get() = OrderBinding::inflate

    /**
     * Order matters. initViewModel starts collecting state and effects and hands the arguments to
     * the view model, and calculateThumbnailSize fills localStoreThumbnailSize before any
     * thumbnail loads. bindView sets useTabletMode, and the check below reads it.
     */
    override fun OrderBinding.initViews() {
        createTips()
        initViewModel()
        calculateThumbnailSize()
        bindView()
        if (!useTabletMode) {
            iniMobileViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh library controller is installed on every resume, because onPause destroys and
        // clears the previous one. setMyLibraryGroup, startDownload and startListen all use it.
        localStoreController.setMyLibraryController(NewOrderLibraryController(this, requireActivity()))
        orderDownloadProgress?.invalidateProgress()
        showTips()
    }

    /**
     * Lets the library controller read and set the group shown by orderDownloadProgress. Each
     * progress invalidation also sends ButtonsStateUpdate(false), so the view model refreshes the
     * buttons together with the progress view.
     */
    private val newspaperItemViewDownloadInterface = object : NewspaperItemViewDownloadInterface {
        override fun getMyLibraryGroupItem(): MyLibraryGroup? {
            return orderDownloadProgress?.getMyLibraryGroupItem()
        }

        override fun setMylibraryGroup(myLibraryGroup: MyLibraryGroup?) {
            orderDownloadProgress?.setMylibraryGroup(myLibraryGroup)
        }

        override fun invalidateProgress() {
            setViewModelAction(NewOrderContract.Action.ButtonsStateUpdate(false))
            orderDownloadProgress?.invalidateProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inject dependencies
        PublicationsControllerComponent.component.inject(this)
    }

    /**
     * Phone-only setup: the thumbnail gets an empty listener, and the masthead slides sideways as
     * the app bar collapses.
     */
    private fun iniMobileViews() {
        binding.orderThumbnail.setListener { }
        val offsetLimit =
            resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        binding.orderAppbar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val maxScroll: Float = appBarLayout.totalScrollRange.toFloat()
            // Only moves while the follow button is visible. The offset runs from 0 when expanded
            // to minus totalScrollRange when collapsed, so with a range of 200 and an offset of
            // -100 the masthead shifts by half of offsetLimit. A zero range is skipped so the
            // division never runs on zero.
            if (maxScroll != 0f && binding.orderscreenFollowButton.visibility == View.VISIBLE) {
                binding.toolbarMasthead.translationX = offsetLimit * abs(offset / maxScroll)
            }
        })
    }

    private fun setUpListeners() {
        // The icon comes from the theme attribute icArrowBack with a fallback drawable; when there
        // is no context the e-ink arrow is used.
        val backNavigationIcon = context?.resolveAttributeResourceId(
            R.attr.icArrowBack,
            R.drawable.ic_arrow_back_white_24dp
        ) ?: R.drawable.ic_arrow_back_eink

        binding.toolbar.setNavigationIcon(backNavigationIcon)
        binding.toolbar.setNavigationOnClickListener {
            // Back navigation goes to the view model as OnFinish(0) instead of closing the screen
            // here.
            setViewModelAction(NewOrderContract.Action.OnFinish(0))
        }
        // The listen action can come from the toolbar button or from the checkboxes_listen button;
        // either may be absent from a layout.
        binding.toolbarListen?.setOnClickListener { onListen() }
        binding.root.findViewById<ImageButton>(R.id.checkboxes_listen)?.setOnClickListener { onListen() }
        binding.orderscreenFollowButton.setOnClickListener {
            setViewModelAction(NewOrderContract.Action.OnFavorite)
        }

        orderBtnOk = binding.root.findViewById(R.id.order_btn_ok)
        orderDownloadProgress = binding.root.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)

        orderBtnOk?.apply {
            contentDescription =
                getString(R.string.order_open_desc)
        }
        seeAllPaymentsBtn = binding.root.findViewById(R.id.see_all_payment_options)
        mPaymentOptionsLoader = binding.root.findViewById(R.id.payment_options_loader)

        orderBtnOk?.setOnClickListener {
            // Sends whatever string setOkButtonText last stored as the tag, for example
            // "btn_downloading" during a download; a missing or non-string tag is sent as an empty
            // string.
            setViewModelAction(NewOrderContract.Action.OpenPaymentAction(orderBtnOk?.tag as? String ?: ""))
        }
        seeAllPaymentsBtn?.setOnClickListener { openAllPayments() }

        orderDownloadProgress?.setOnClickListener {
            // Taps are ignored while the progress view is Disabled; otherwise they start a
            // download with click type 2, the same as the zoom gesture.
            if (orderDownloadProgress?.state != NewspaperDownloadProgress.StateEnum.Disabled) {
                thumbnailDownloadClick(2)
            }
        }

        orderSubscriptionCheck = binding.root.findViewById(R.id.order_cb_subscribe)
        // User toggles become OnSetSubscription actions; programmatic changes made through
        // setChecked are dropped by the ignoreCheckedChange check.
        orderSubscriptionCheck?.setOnCheckedChangeListener { _, isChecked ->
            when {
                ignoreCheckedChange -> {
                    return@setOnCheckedChangeListener
                }
                else -> {
                    setViewModelAction(NewOrderContract.Action.OnSetSubscription(isChecked))
                }
            }

        }

        includeSupplements = binding.root.findViewById(R.id.order_cb_include_supplements)
        // Same pattern as the subscription switch, sending OnSetIncludeSupplements.
        includeSupplements?.setOnCheckedChangeListener { _, isChecked ->
            when {
                ignoreCheckedChange -> {
                    return@setOnCheckedChangeListener
                }
                else -> {
                    setViewModelAction(NewOrderContract.Action.OnSetIncludeSupplements(isChecked))
                }
            }
        }
    }

    private fun bindView() {
        // The tablet layout marks its root coordinator with the tag "tablet", and every other
        // layout counts as phone. This must run before any code that reads useTabletMode.
        useTabletMode = binding.rootCoordinator.tag == "tablet"
        // disable transparent click-through
        if (useTabletMode) {
            // The empty click listener makes the root consume taps so they do not reach views
            // underneath it.
            binding.rootCoordinator.setOnClickListener { }
        }

        setUpListeners()

        if (!useTabletMode) {
            // Phone layout on a device that GlobalConfiguration reports as a tablet gets a 16-unit
            // left margin on the checkbox row.
            if (GlobalConfiguration.isTablet()) {
                val layoutParams =
                    binding.root.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout).layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = GlobalConfiguration.getDimensionSize(16)
            }
        }

        calendarView = binding.root.findViewById(R.id.calendarView)
        if (useTabletMode) {
            calendarView?.hideTopBorder()
        }
        // Date taps become OnDateSelected with false as the second argument. When the calendar
        // needs more dates, it calls loadMore on the view model and receives its Boolean result.
        calendarView?.setListener(object : CalendarView.Listener {
            override fun onDateSelected(date: Date) {
                setViewModelAction(NewOrderContract.Action.OnDateSelected(IssueDateInfo(date), false))
            }

            override fun loadMore(): Boolean {
                return viewModel.loadMore()
            }
        })

        orderSubscriptionCheck = binding.root.findViewById(R.id.order_cb_subscribe)
        includeSupplements = binding.root.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = binding.root.findViewById(R.id.order_cb_subscribe_splitter)
        servicesSpinner = binding.root.findViewById(R.id.service_spinner)
        servicesSplitter = binding.root.findViewById(R.id.service_spinner_splitter)
        // In e-ink mode the detail, calendar and auto-download dividers are shown at once.
        // supplementDivider is only stored here and is made visible later by setSupplementState
        // when supplements show; outside e-ink mode it stays null.
        if (userSettings.isEinkMode) {
            binding.root.findViewById<View>(R.id.detail_divider)?.toVisible()
            binding.root.findViewById<View>(R.id.calendar_divider)?.toVisible()
            supplementDivider = binding.root.findViewById(R.id.supplement_divider)
            autoDownloadDivider = binding.root.findViewById<View>(R.id.auto_download_divider)?.apply {
                toVisible()
            }
        }
    }

    /**
     * Sets up the thumbnail view with provided parameters.
     */
    private fun setUpThumbnailView(isAllPaymentOptionsAvailable: Boolean) {
        // Local copy so the listener lambda below works on the binding captured at this point.
        val binding = binding
        binding.orderThumbnail.init(binding.thumbnailTitleLayout)
        // On tablets the listener repositions the thumbnail; on every layout it then shows the
        // progress logo.
        binding.orderThumbnail.setListener(OrderImageView.Listener { v ->
            if (useTabletMode && binding.orderThumbnailRoot != null) {
                // Centres the thumbnail in the root minus a 40-unit band. With a 1000 px root, a
                // band that resolves to 60 px and a 600 px thumbnail, the top margin is (1000 - 60
                // - 600) / 2 = 170, and issuesRemaining gets the same margin. A negative result is
                // clamped to 0.
                val midHeight: Float = if (thumbnailCenterVertical) {
                    (binding.orderThumbnailRoot.measuredHeight
                            - GlobalConfiguration.getDimensionSize(40) - v.measuredHeight) / 2f
                } else {
                    0f
                }
                val topMargin = Math.max(0f, midHeight).toInt()
                val marginParams =
                    v.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.topMargin = topMargin
                (binding.issuesRemaining.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    topMargin
                v.requestLayout()
            }
            binding.orderThumbnailProgress?.apply {
                setLogoProgressVisibility(View.VISIBLE)
                // The logo is visible only while the thumbnail still holds its placeholder image.
                setLogoVisibility(if (binding.orderThumbnail.isEmptyImage) View.VISIBLE else View.INVISIBLE)
            }
        })

        // On tablets a tap opens all payment options when they are available and otherwise starts
        // a download with click type 0, the same rule as the single-tap gesture below.
        if (GlobalConfiguration.isTablet()) {
            binding.orderThumbnail.setOnClickListener {
                if (isAllPaymentOptionsAvailable) {
                    openAllPayments()
                } else {
                    thumbnailDownloadClick(0)
                }
            }
        }

        // The overlay exists only in some layouts. A zoom starts a download with type 2, a right
        // swipe selects the next date and a left swipe the previous one.
        binding.orderGestureOverlayView?.setOnTouchListener(object : OnMultiTouchListener() {
            //Scale / Zoom
            override fun onScale() {
                thumbnailDownloadClick(2)
            }

            // Single tap
            override fun onSingleTap(e: MotionEvent) {
                if (isAllPaymentOptionsAvailable) {
                    openAllPayments()
                } else {
                    thumbnailDownloadClick(0)
                }
            }

            override fun onSwipeRight() {
                setViewModelAction(NewOrderContract.Action.OnNextDateSelected)
            }

            override fun onSwipeLeft() {
                setViewModelAction(NewOrderContract.Action.OnPreviousDateSelected)
            }
        })
        // Recomputed each time, because processViewState calls setUpThumbnailView for every state.
        invalidateThumbnail()
    }

    /**
     * Logs the analytics event, then starts a download with type 2 and with both openOnReady and
     * forceDownload false.
     */
    private fun openAllPayments() {
        analyticsService.PR_All_Payment_Options()
        startDownload(
            2,
            false,
            false
        )
    }

    /**
     * Passes the usable window width and the height left after the status bar and the action bar
     * to localStoreThumbnailSize. With a 1080 by 2000 usable area, a 60 px status bar and a 112 px
     * action bar, it receives 1080 by 1828; the last argument 1 is passed as is.
     */
    private fun calculateThumbnailSize() {
        val size = GlobalConfiguration.getAppUsableScreenSize(context)
        val windowWidth = size.x
        val windowHeight =
            size.y - GlobalConfiguration.getStatusBarHeight(context)
        val actionBarHeight = TypedValue()
            .apply {
                context?.theme?.resolveAttribute(R.attr.actionBarSize, this, true)
            }
            .let {
                TypedValue.complexToDimensionPixelSize(
                    it.data,
                    requireContext().resources.displayMetrics
                )
            }
        localStoreThumbnailSize.calculateThumbnailSize(
            windowWidth,
            windowHeight - actionBarHeight,
            1
        )
    }

    /**
     * Only layouts with the large landscape scroll view resize the thumbnail. The width is what
     * remains after that scroll view and 80 times DPI, capped at 470 times DPI. With DPI 2, a
     * width of 2000 and an 800 px scroll view, spare is 2000 - 800 - 160 = 1040, which is capped
     * to 940.
     */
    private fun invalidateThumbnail() {
        val largeScrollView =
            binding.orderRootScrollViewLargeLand
        if (largeScrollView != null) {
            val spare =
                localStoreThumbnailSize.width - largeScrollView.layoutParams.width - 80 * GlobalConfiguration.DPI
            binding.orderThumbnail.layoutParams.width =
                spare.coerceAtMost(470f * GlobalConfiguration.DPI).toInt()
            binding.orderThumbnail.requestLayout()
        }
    }

    /**
     * Acts only once. The first call clears the flag and zeroes both top margins, requesting
     * layout only if the thumbnail had a margin; later calls do nothing.
     */
    private fun resetThumbnailCenterVertical() {
        if (thumbnailCenterVertical) {
            thumbnailCenterVertical = false
            val marginParams =
                binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams
            val topMargin = marginParams.topMargin
            (binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                0
            (binding.issuesRemaining.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                0
            if (topMargin != 0) {
                binding.orderThumbnail.requestLayout()
            }
        }
    }

    /**
     * Both collections are tied to viewLifecycleOwner. The billing connection opened here is ended
     * in onDestroyView and onDestroy. Arguments are parsed last, after the collectors are set up.
     */
    private fun initViewModel(){
        viewModel.viewState.collectWhenResumed(viewLifecycleOwner) { state ->
            processViewState(state)
        }
        viewModel.effect.collectWhenResumed(viewLifecycleOwner) { effect ->
            processViewEffect(effect)
        }
        viewModel.startBillingServiceConnection()
        parseArgs()
    }

    private fun parseArgs() {
        // Missing keys fall back to false, to null, or to an empty string for service_name; all
        // values reach viewModel.init in one call.
        val reloadCatalog: Boolean = args.getBoolean("reloadCatalog", false)
        val newspaperCatalogItemId: String? = args.getString("new_order_cid")
        val navigateTitle: String? = args.getString("title")
        val favorites: Boolean = args.getBoolean("favorites", false)
        val issueDate: String? = args.getString("new_order_date")
        val forceDownload: Boolean = args.getBoolean("forceDownload", false)
        val serviceName: String = args.getString("service_name", "")!!
        viewModel.init(reloadCatalog, newspaperCatalogItemId, navigateTitle, favorites, issueDate, forceDownload, serviceName)
    }

    @VisibleForTesting
    internal fun processViewState(state: NewOrderContract.State) {
        setUpHotzoneData(state.notificationTitlesItem)
        // Rebinds the thumbnail's tap and gesture handlers on every state, so they use the latest
        // isAllPaymentOptionsVisible.
        setUpThumbnailView(state.isAllPaymentOptionsVisible)
        // The masthead is shown only when both its URL and its title are present.
        if (state.mastHeadUrl != null && state.mastheadTitle != null) {
            binding.toolbarMasthead.showMasthead(state.mastHeadUrl, state.mastheadTitle)
        }
        state.newspaper?.let {
            if (useTabletMode) {
                // The tablet overload also passes showFullDate to the calendar and joins country
                // and language with " / " instead of " | ".
                setSelectedInfo(it, state.isOffline, state.showFullDate)
            } else {
                setSelectedInfo(it, state.isOffline)
            }
            buildSubItems(it, state.subItems)
        }

        setCalendarViewData(
            state.calendarDate,
            state.calendarIssueDate,
            state.calendarPeriod,
            state.openOnSelectedDate
        )
        orderSubscriptionCheck?.let {
            // Goes through setChecked so the subscription listener does not report this value
            // back.
            setChecked(it, state.isSubscriptionsChecked)
        }
        setSupplementState(state.isSupplementVisible, state.isSupplementChecked)

        // The button text changes only when the state has both a text and a tag.
        state.orderButtonText?.let {
            state.orderButtonTag?.apply {
                setOkButtonText(
                    it,
                    this
                )
            }
        }
        if (!isCreditVisible) {
            setCurrentIssueBalance(state.hasValidIssueBalance, state.issueBalance)
        }

        updateIssueRemaining(state.isRemainingVisible, state.remainingStatus)

        showSources(state.sourceState)
        state.myLibraryGroup?.let {
            setMyLibraryGroup(it)
        }
        // Can be overridden below: handleDownloadState disables the button during a download, and
        // setAllPaymentOptionsLoading sets its visibility again.
        updateOrderButtonState(state.isOrderButtonVisible, state.isOrderButtonEnabled)
        // While a download runs, this can replace the button text set a few lines above with the
        // downloading text.
        handleDownloadState(state.downloadState)
        onOptionMenuState(state.isRadioEnabled, state.isFavoriteCheck, state.isFavoriteVisible)
        onFavoriteChecked(state.isFavoriteCheck)
        state.recent?.let {
            // Recent newspapers go to the local store controller, and only when the state has
            // them.
            localStoreController.setRecentlyNewspapers(it)
        }
        // Sets the same checked value as setSupplementState above, now together with the enabled
        // flag.
        setSupplementEnabledChecked(state.isSupplementChecked, state.isSupplementEnabled)
        // Runs after updateOrderButtonState, so the order button's visibility ends up following
        // the loading flag. The see-all button it sets is then overridden by the next line, which
        // uses isAllPaymentOptionsVisible.
        setAllPaymentOptionsLoading(state.isPaymentsLoading)
        setAllPaymentOptionsVisible(state.isAllPaymentOptionsVisible)
        // The banner is bound and made visible only when the state carries an item.
        state.coBrandingConfigurationItem?.let { item ->
            binding.coBrandingBannerView?.bind(item)
            binding.coBrandingBannerView?.toVisible()
        }
    }

    /**
     * The text always holds the issue count, while visibility follows hasValidIssueBalance.
     */
    private fun setCurrentIssueBalance(hasValidIssueBalance: Boolean, issueBalance: Int) {
        with(binding.tvBalance){
            text = getString(R.string.remaining_issues_title, issueBalance)
            visibility = if (hasValidIssueBalance) View.VISIBLE else View.GONE
        }
    }

    private fun setSupplementEnabledChecked(checked: Boolean, enabled: Boolean) {
        // The enabled flag is set before the checked value; this assignment does not go through
        // setChecked.
        includeSupplements?.isEnabled = enabled
        includeSupplements?.isChecked = checked
    }

    private fun loadThumbnail(newspaper: Newspaper, dateInfo: IssueDateInfo?) {
        if (useTabletMode) {
            loadTableThumbnail(newspaper, dateInfo)
        } else {
            loadThumbnailMobile(newspaper, dateInfo)
        }
    }

    private fun onFavoriteChecked(checked: Boolean) {
        binding.orderscreenFollowButton.setText(if (checked) R.string.following else R.string.follow)
    }

    /**
     * Also tints the listen icon: colorOnSecondary when the radio is enabled, colorTextSecondary
     * otherwise.
     */
    private fun onOptionMenuState(radioEnabled: Boolean, favoriteCheck: Boolean, favoriteVisible: Boolean) {
        onFavoriteChecked(favoriteCheck)
        binding.orderscreenFollowButton.visibility =
            if (favoriteVisible) View.VISIBLE else View.GONE
        binding.toolbarListen?.apply {
            isEnabled = radioEnabled
            DrawableCompat.setTint(
                drawable,
                if (radioEnabled) ContextCompat.getColor(requireContext(), R.color.colorOnSecondary) else ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
            )
        }
        // When the follow button is gone on phones, the masthead sits at the full offset. The
        // scroll listener only moves it while that button is visible.
        if (!useTabletMode && !favoriteVisible) {
            val offsetLimit =
                resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            binding.toolbarMasthead.translationX = offsetLimit
        }
    }

    /**
     * Only the Downloading state changes anything. Unless the view model says the download title
     * should show, the button shows the downloading text. When progress is available the
     * percentage is added, for example "<downloading text> (45%)". The button gets the tag
     * "btn_downloading" and is shown but disabled.
     */
    private fun handleDownloadState(downloadState: NewspaperDownloadProgress.StateEnum) {
        if (downloadState == NewspaperDownloadProgress.StateEnum.Downloading) {
            val myLibraryGroup = orderDownloadProgress?.getMyLibraryGroupItem()
            if (!viewModel.shouldShowDownloadTitle(myLibraryGroup)) {
                if (viewModel.isDownloadProgressAvailable(myLibraryGroup)) {
                    setOkButtonText(
                        "${getString(R.string.btn_downloading)} (${myLibraryGroup?.item?.progress}%)",
                        "btn_downloading"
                    )
                } else {
                    setOkButtonText(
                        getString(
                            R.string.btn_downloading
                        ), "btn_downloading"
                    )
                }
                updateOrderButtonState(true, false)
            }
        }
    }

    private fun updateOrderButtonState(visible: Boolean, enabled: Boolean) {
        orderBtnOk?.visibility = if (visible) View.VISIBLE else View.GONE
        orderBtnOk?.isEnabled = enabled
    }

    /**
     * A when used as an expression must cover every case, so a new OrderButtonType needs a string
     * resource here before it compiles.
     */
    private fun setOkButtonText(orderButtonTextType: NewOrderContract.OrderButtonType, tag: String) {
        val text = getString(when (orderButtonTextType) {
            NewOrderContract.OrderButtonType.Read -> R.string.menu_issue_read
            NewOrderContract.OrderButtonType.BuyIssue -> R.string.order_buy_this_issue
            NewOrderContract.OrderButtonType.Subscribe -> R.string.subscribe_to_read
            NewOrderContract.OrderButtonType.PremiumRead -> R.string.menu_issue_open_with_premium
            NewOrderContract.OrderButtonType.InstallVersion -> R.string.install_fullversion
        })
        setOkButtonText(text, tag)
    }

    /**
     * A null tag keeps the previous tag, which the click listener then still sends.
     */
    private fun setOkButtonText(text: String, tag: String?) {
        orderBtnOk?.text = text
        tag?.let {
            orderBtnOk?.tag = tag
        }
    }

    /**
     * Shows the group in the progress view and asks the library controller to report download
     * changes through newspaperItemViewDownloadInterface. This needs the controller that onResume
     * installs.
     */
    private fun setMyLibraryGroup(myLibraryGroup: MyLibraryGroup) {
        orderDownloadProgress?.setMylibraryGroup(myLibraryGroup)
        localStoreController.myLibraryController.addDownloadState(myLibraryGroup, newspaperItemViewDownloadInterface)
    }

    private fun setUpHotzoneData(notification: NotificationTitlesItem?) {
        binding.orderHotZoneLogo.bind(notification)
        // The hot-zone logo is hidden whenever the state has no notification.
        binding.orderHotZoneLogo.visibility = if (notification == null) View.GONE else View.VISIBLE
    }

    @VisibleForTesting
    internal fun processViewEffect(effect: NewOrderContract.Effect) {
        // Effects are one-off events handled once each, unlike the state, which is reapplied in
        // full.
        when (effect) {
            is NewOrderContract.Effect.ShowProgressDialog -> showProgressDialog()
            is NewOrderContract.Effect.HideProgressDialog -> dismissProgressDialog()
            is NewOrderContract.Effect.ShowErrorDialog -> showErrorDialog(
                effect.message,
                effect.title
            )

            is NewOrderContract.Effect.Finish ->
                finish(
                    effect.code,
                    null
                )

            is NewOrderContract.Effect.InvalidateThumbnail -> invalidateThumbnail()
            is NewOrderContract.Effect.ResetThumbnailVertical -> resetThumbnailCenterVertical()
            is NewOrderContract.Effect.InvalidateProgress -> orderDownloadProgress?.invalidateProgress()
            is NewOrderContract.Effect.TrackNewspaperOrder ->
                analyticsService.PR_Issue_Order(
                    requireActivity(),
                    effect.selectedNewspaper
                )

            is NewOrderContract.Effect.StartListenState -> {
                startListen(effect.selectedNewspaper, effect.date, effect.service)
            }

            is NewOrderContract.Effect.OnLoadThumbnail -> {
                loadThumbnail(effect.selectedNewspaper, effect.dateInfo)
            }
            is NewOrderContract.Effect.OnStartDownload -> {
                startDownload(
                    effect.type,
                    effect.openOnReady,
                    effect.forceDownload
                )
            }
            is NewOrderContract.Effect.OnDateLoadErrorDialog -> showDatesErrorDialog()
            is NewOrderContract.Effect.OpenPayment -> {
                onPaymentOpen(effect.isAllOptions)
            }

            is NewOrderContract.Effect.AskForPurchase -> askForPurchase(
                effect.date,
                effect.price
            )
        }
    }

    private fun askForPurchase(date: Date, price: String) {
        // The message is the date formatted with date_format_1 in the default locale, then " - "
        // and the price. Yes sends TryToPurchase straight to the view model; No only dismisses.
        val formatter = SimpleDateFormat(
            requireContext().getString(R.string.date_format_1),
            Locale.getDefault()
        )
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.issue_purchase_confirmation_title))
            .setMessage((formatter.format(date)).toString() + " - " + price)
            .setPositiveButton(
                requireActivity().getString(com.evsanor.pressreader.android.R.string.btn_yes),
                DialogInterface.OnClickListener { dialog, which ->
                    viewModel.setAction(NewOrderContract.Action.TryToPurchase)
                    dialog.dismiss()
                }).setNegativeButton(
                requireActivity().getString(com.evsanor.pressreader.android.R.string.btn_no),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
            .show()
    }

    private fun onPaymentOpen(isAllOptions: Boolean) {
        // The all-options path goes to openAllPayments; otherwise a download with type 0 starts
        // and opens when ready.
        if (isAllOptions) {
            openAllPayments()
        } else {
            thumbnailDownloadClick(
                0,
                true
            )
        }
    }

    /**
     * The title arrives as a string resource id, the message as ready text.
     */
    private fun showErrorDialog(message: String, title: Int) =
        userNotification.createAlertDialog(requireActivity(), getString(title), message).show()

    /**
     * Hides any progress dialog first. The flag lets only the first button press count, so a
     * second tap cannot both retry and cancel. Retry sends FetchDates, and cancel finishes with
     * RESULT_CANCELED.
     */
    private fun showDatesErrorDialog() {
        dismissProgressDialog()
        val isShowing = NDWrapper(false)
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.error_contacting_server)
            .setPositiveButton(R.string.btn_retry) { dialog, _ ->
                if (isShowing.value) return@setPositiveButton
                isShowing.value = true
                dialog.dismiss()
                setViewModelAction(NewOrderContract.Action.FetchDates)
            }.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                if (isShowing.value) return@setNegativeButton
                isShowing.value = true
                dialog.dismiss()
                finish(Activity.RESULT_CANCELED, null)
            }.show()
    }

    /**
     * By default the issue opens when ready and the download is not forced.
     */
    private fun thumbnailDownloadClick(
        type: Int,
        openWhenReady: Boolean = true,
        forceDownload: Boolean = false
    ) {
        startDownload(
            type,
            openWhenReady, forceDownload
        )
    }

    /**
     * Every user action from this fragment reaches the view model through this method.
     */
    internal fun setViewModelAction(action: NewOrderContract.Action) {
        viewModel.setAction(action)
    }

    private fun showProgressDialog() {
        // The dialog is built once and kept, because dismissProgressDialog only dismisses it.
        // Outside touches do not cancel it. Cancelling drops the reference and finishes with
        // RESULT_CANCELED, so the next show builds a new dialog.
        if (progressDialog == null) {
            progressDialog = userNotification.showProgressDialog(
                requireActivity(),
                "",
                getString(R.string.dlg_processing),
                true,
                true,
                null
            ) as Dialog?
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnCancelListener {
                progressDialog = null
                finish(Activity.RESULT_CANCELED, null)
            }
        }
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Tablet info: appends the country object itself, then " / " and the language name, or just
     * the language when there is no country; then asks the view model to load the masthead.
     */
    private fun setSelectedInfo(newspaper: Newspaper, offline: Boolean, showFullDate: Boolean) {
        calendarView?.setFullDate(showFullDate)
        binding.thumbnailTitleLayout?.apply {
            var title = StringBuilder()
            if (newspaper.country != null) {
                title.append(newspaper.country)
            }

            if (newspaper.language != null) {
                if (title.isNotEmpty()) {
                    title.append(" / ")
                }
                title.append(newspaper.language.name)
            }

            setData(title.toString())
        }

        // Masthead height is the dimension in pixels but never below 48, so a 40 px dimension
        // becomes 48.
        val height =
            resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                .coerceAtLeast(48)
        val isDarkMode = requireContext().isDarkMode
        setViewModelAction(
            NewOrderContract.Action.OnMastheadLoad(
                height,
                offline,
                isDarkMode
            )
        )
    }

    /**
     * Phone info: asks for the masthead first, then shows the country name and language name
     * joined with " | " in headerCountryLanguage.
     */
    private fun setSelectedInfo(newspaper: Newspaper, offline: Boolean) {
        val height =
            resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                .coerceAtLeast(48)
        val isDarkMode = requireContext().isDarkMode
        setViewModelAction(
            NewOrderContract.Action.OnMastheadLoad(
                height,
                offline, isDarkMode
            )
        )
        val title = StringBuilder()
        if (newspaper.country != null) {
            title.append(newspaper.country.name)
        }

        if (newspaper.language != null) {
            if (title.isNotEmpty()) {
                title.append(" | ")
            }
            title.append(newspaper.language.name)
        }

        binding.headerCountryLanguage?.text = title.toString()
    }

    private fun buildSubItems(
        selectedNewspaper: Newspaper,
        subItems: List<OrderModel.SubItems>
    ) {
        // Both containers hide when there are no sub-items; each section shows at most its first
        // 31 items.
        binding.orderIssueGridsHolder?.visibility =
            if (subItems.isEmpty()) View.GONE else View.VISIBLE
        binding.orderSupplementContainer.visibility =
            if (subItems.isEmpty()) View.GONE else View.VISIBLE
        subItems.forEach { item ->
            val title = item.title ?: getString(item.titleRes)
            // A header that already exists for this type is only rebound with the new title and
            // see-all flag.
            var header = issueGridHeaderItems[item.type]
            if (header != null) {
                header.bind(title, isShowingSeeAll(item))
            } else {
                header = createSubItemsHeader(item, selectedNewspaper)
                // addView gives the new header layout params, which the next lines use for a top
                // margin of 16 units.
                binding.orderSupplementContainer.addView(header)
                (header.layoutParams as ViewGroup.MarginLayoutParams)
                    .setMargins(0, GlobalConfiguration.getDimensionSize(16), 0, 0)
            }
            header.visibility = if (item.items.isEmpty()) View.GONE else View.VISIBLE
            if (item.items.isNotEmpty()) {
                // An existing grid only gets new hub items. When a type's item list becomes empty,
                // its header is hidden and its grid is left as it was.
                val supplement = issueGridItems[item.type]
                if (supplement != null) {
                    supplement.update(
                        viewModel.toHubItems(
                            item.items.subList(0, Math.min(item.items.size, 31)),
                            item.type == OrderModel.SubItems.Type.SUPPLEMENTS
                        )
                    )
                } else {
                    val grid = createSubItemsGrid(
                        item,
                        item.items.subList(
                            0,
                            Math.min(
                                item.items.size,
                                31
                            )
                        )
                    )
                    binding.orderSupplementContainer.addView(grid)
                }
            }
        }
    }

    /**
     * On tablets the section name loses its left margin. The header is stored in
     * issueGridHeaderItems so that buildSubItems rebinds it instead of creating another.
     */
    private fun createSubItemsHeader(item: OrderModel.SubItems, selectedNewspaper: Newspaper): PublicationsHeaderView {
        val header = PublicationsHeaderView(requireContext(), null)
        if (useTabletMode) {
            (header.findViewById<View>(R.id.section_name).layoutParams as ViewGroup.MarginLayoutParams)
                .leftMargin = 0
        }
        val title = item.title ?: getString(item.titleRes)
        header.bind(title, isShowingSeeAll(item))
        header.setListener(SubItemsHeaderListener(item, this, header, selectedNewspaper))
        issueGridHeaderItems[item.type] = header
        return header
    }

    private fun createSubItemsGrid(item: OrderModel.SubItems, newspapers: List<Newspaper>): PublicationsSectionView {
        // The SUPPLEMENTS type is flagged as a supplement section, and both toHubItems and
        // SubItemsGrid receive that flag; the grid is cached by type.
        val isSupplementSection = item.type == OrderModel.SubItems.Type.SUPPLEMENTS
        val baseUris = viewModel.baseUrs
        val grid =
            SubItemsGrid(false, this, isSupplementSection, requireContext())
        grid.bind(
            viewModel.toHubItems(
                newspapers,
                isSupplementSection
            ),
            baseUris,
            null,
            NewspaperFilter.Mode.All
        )
        issueGridItems[item.type] = grid
        return grid
    }

    /**
     * See all is offered only for supplements and only on the phone layout.
     */
    private fun isShowingSeeAll(item: OrderModel.SubItems): Boolean {
        return item.type == OrderModel.SubItems.Type.SUPPLEMENTS && !useTabletMode
    }

    /**
     * CompoundButton calls its listener inside the isChecked assignment, so the flag only needs to
     * be held around that one line.
     */
    private fun setChecked(view: CompoundButton, value: Boolean) {
        ignoreCheckedChange = true
        view.isChecked = value
        ignoreCheckedChange = false
    }

    /**
     * The splitter between the two switches shows only when both are visible, and in that case the
     * auto-download divider is hidden. The e-ink supplement divider appears when supplements are
     * visible.
     */
    private fun setSupplementState(isVisible: Boolean, isChecked: Boolean) {
        includeSupplements?.let {
            it.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Local copies let the null and visibility checks below smart-cast.
        val orderSubscriptionCheck = orderSubscriptionCheck
        val includeSupplements = this.includeSupplements
        val bothCheckboxesVisible = orderSubscriptionCheck?.visibility == View.VISIBLE
            && includeSupplements != null
            && includeSupplements.visibility == View.VISIBLE
        subscribeSplitter?.visibility = if (bothCheckboxesVisible) View.VISIBLE else View.GONE
        this.includeSupplements?.isChecked = isChecked
        if (bothCheckboxesVisible) {
            autoDownloadDivider?.toGone()
        }
        if (isVisible && userSettings.isEinkMode) {
            supplementDivider?.toVisible()
        }
    }

    private fun setCalendarViewData(
        date: Date?,
        mIssueDates: List<IssueDateInfo>?,
        period: Period?,
        openOnSelectedDate: Boolean
    ) {
        // The subtitle names the publishing period, or the irregular-period text when there is
        // none.
        val text = getString(
            R.string.title_publishing_subtitle,
            period?.toString(requireContext()) ?: getString(R.string.period_irregular)
        )
        calendarView?.setData(date, mIssueDates, text, openOnSelectedDate)
        calendarView?.updateView()
    }

    private fun updateIssueRemaining(isVisible: Boolean, status: UserSubscriptionStatus?) {
        // The status is applied only when present; visibility follows isVisible on its own.
        status?.let {
            binding.issuesRemaining.update(it)
        }
        binding.issuesRemaining.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showSources(sourceState: NewOrderContract.SourceState?) {
        // The splitter and spinner show whenever a source state exists, even if its service list
        // is null.
        val hasSources = sourceState != null
        servicesSplitter?.visibility = if (hasSources) View.VISIBLE else View.GONE
        servicesSpinner?.visibility = if (hasSources) View.VISIBLE else View.GONE
        // isVisible here is the Fragment's own visibility, not a parameter, so the adapter is
        // rebuilt only while the fragment is visible. The listener is removed first, so setting
        // the new adapter and selection happens with no listener attached; it is reattached
        // afterwards for user choices.
        if (isVisible && sourceState?.services != null) {
            servicesSpinner?.onItemSelectedListener = null
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                sourceState.services
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            servicesSpinner?.adapter = adapter
            // getPosition returns -1 when the selected service is not in the list.
            servicesSpinner?.setSelection(adapter.getPosition(sourceState.selectedService), false)
            servicesSpinner?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        i: Int,
                        l: Long
                    ) {
                        val service =
                            adapter.getItem(i) as Service?
                        if (service != null) {
                            setViewModelAction(NewOrderContract.Action.SelectSource(service))
                        }
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                }
        }
    }

    private fun startDownload(
        clickType: Int,
        openOnReady: Boolean,
        forceDownload: Boolean
    ) {
        // Does nothing unless a newspaper, a non-empty cid and a selected date with a date value
        // are all set in the order result, and a library controller is installed.
        val orderModel = viewModel.orderModel
        if (orderModel.mSelectedNewspaper == null ||
            TextUtils.isEmpty(orderModel.mResult!!.cid) ||
            orderModel.mResult!!.selectedDate == null ||
            orderModel.mResult!!.selectedDate.date == null
        ) {
            return
        }

        if (localStoreController.myLibraryController == null) return

        // Hands the controller the selected issue date, service and include-supplements choice
        // from the view model's order result, together with the click type and flags.
        localStoreController.myLibraryController
            .itemClick(
                null, orderModel.mSelectedNewspaper,
                orderModel.mResult!!.selectedDate.date,
                orderModel.mResult!!.service, clickType, openOnReady,
                orderModel.mResult!!.isIncludeSupplements,
                forceDownload
            )
        // Afterwards it refreshes the progress view, asks for a button update and hides the
        // balance for the rest of the fragment's life.
        orderDownloadProgress?.invalidateProgress()
        setViewModelAction(NewOrderContract.Action.ButtonsStateUpdate(false))
        isCreditVisible = true
        binding.tvBalance.toGone()
    }


    private fun startListen(
        newspaper: Newspaper,
        date: Date,
        service: Service
    ) {
        // The effect path calls this without the checks that onListen makes, so it needs the
        // library controller installed by onResume.
        localStoreController.myLibraryController.radioClick(
            newspaper, date,
            service
        )
    }


    private fun onListen() {
        val orderModel = viewModel.orderModel
        // Same preconditions as startDownload. The click origin is then set to 3 before listening
        // starts.
        if (orderModel.mResult!!.selectedDate == null ||
            orderModel.mResult!!.selectedDate.date == null
            || orderModel.mSelectedNewspaper == null
            || TextUtils.isEmpty(orderModel.mResult!!.cid)
        ) {
            return
        }

        if (localStoreController.myLibraryController == null) return

        orderModel.mClickOrigin = 3
        startListen(
            orderModel.mSelectedNewspaper,
            orderModel.mResult!!.selectedDate.date, orderModel.mResult!!.service
        )
    }

    private fun loadTableThumbnail(
        mSelectedNewspaper: Newspaper?,
        selectedDate: IssueDateInfo?
    ) {
        // Tablet thumbnail: returns early without a newspaper or date.
        if (mSelectedNewspaper == null || selectedDate == null) return
        // The selected issue's versions and date are written onto the result of clone(), so the
        // thumbnail request asks for that issue.
        val selectedNewspaperRef =
            mSelectedNewspaper.clone() as Newspaper
        selectedNewspaperRef.mExpungeVersion = selectedDate.expungeVersion
        selectedNewspaperRef.mIssueVersion = selectedDate.issueVersion
        selectedNewspaperRef.latestIssueDate = selectedDate.date
        val loadIssueThumbnailParams = LoadIssueThumbnailParams(selectedNewspaperRef)
        // Uses the laid-out width when there is one, otherwise the width from
        // calculateThumbnailSize; findNearestByWidth picks the size sent to the loader.
        if (binding.orderThumbnail.width > 0) {
            loadIssueThumbnailParams.width = ImageSizeResolver.findNearestByWidth(binding.orderThumbnail.width)
        } else {
            loadIssueThumbnailParams.width =
                ImageSizeResolver.findNearestByWidth(localStoreThumbnailSize.thumbnailWidth)
        }
        loadIssueThumbnailParams.scale = ImageLoaderManager.Scale.None
        loadIssueThumbnailParams.nullImage = false
        // Sizes the placeholder before the load starts, so the logo check below sees the
        // placeholder state.
        prepareEmptyImage(
            selectedNewspaperRef,
            loadIssueThumbnailParams
        )
        binding.orderThumbnailProgress?.apply {
            setLogoProgressVisibility(View.VISIBLE)
            setLogoVisibility(if (binding.orderThumbnail.isEmptyImage) View.VISIBLE else View.INVISIBLE)
        }
        ImageLoaderManager.getInstance().execute(
            LoadIssueThumbnailTask(
                binding.orderThumbnail, loadIssueThumbnailParams, null
            )
        )
    }

    private fun prepareEmptyImage(
        mSelectedNewspaper: Newspaper?,
        params: LoadIssueThumbnailParams
    ) {
        // Applies only while the placeholder shows. The height follows the preview's aspect ratio,
        // so a width of 400 with a 1000 by 1500 preview gives 400 by 600; without preview
        // dimensions it uses 200 by 200.
        if (binding.orderThumbnail.isEmptyImage && mSelectedNewspaper != null) {
            if (mSelectedNewspaper.previewHeight > 0 && mSelectedNewspaper.previewWidth > 0) {
                binding.orderThumbnail.setEmptyImage(
                    params.width, (params.width * 1.0f * mSelectedNewspaper.previewHeight / mSelectedNewspaper.previewWidth).toInt()
                )
            } else {
                binding.orderThumbnail.setEmptyImage(200, 200)
            }
        }
    }

    /**
     * Phone layouts only. The height is a third of the real screen height, lowered to the
     * wrapper's aspect-ratio height when that is smaller. A 2000 px screen gives 660; a 500 px
     * wrapper with a 1000 by 1200 preview gives 500 * 1200 / 1000 = 600, so 600 is used. The
     * aspect height uses integer division.
     */
    fun updateMainThumbnailSize(selectedNewspaper: Newspaper) {
        val binding = binding
        if (binding.orderThumbnailWrapper == null) return
        binding.orderControlWrapper?.measure(-1, -2)
        var height = (0.33 * GlobalConfiguration.getRealScreenHeight(
            requireContext()
        )).toInt()
        if (binding.orderThumbnailWrapper.width > 0 && selectedNewspaper.previewWidth > 0) {
            var autoHeight =
                binding.orderThumbnailWrapper.width * selectedNewspaper.previewHeight / selectedNewspaper.previewWidth
            if (height > autoHeight) height = autoHeight
        }
        binding.orderThumbnailWrapper.layoutParams?.height = height
        binding.orderThumbnailWrapper.requestLayout()
    }

    private fun loadThumbnailMobile(
        selectedNewspaper: Newspaper?,
        selectedDate: IssueDateInfo?
    ) {
        val binding = binding
        if (selectedNewspaper == null || selectedDate == null || binding.orderThumbnailWrapper == null) return
        // Computed only once, and only when the preview width and the wrapper height are known. k
        // is a width-to-height ratio. Its maximum is 80% of the thumbnail width over the wrapper
        // height. It is lowered to the preview's aspect ratio, but that ratio is raised to at
        // least a 200-unit dimension over the wrapper height. Width 1000, wrapper height 600, a
        // 1000 by 1500 preview and a 400 px dimension give max 1.33 and aspect 0.67, so k = 0.67
        // and the width is 400.
        if (thumbnailWidth == 0 && selectedNewspaper.previewWidth > 0 && binding.orderThumbnailWrapper.height > 0) {
            // 80% of screen
            val maxWidth = 0.8f * localStoreThumbnailSize.width * 1.0f
            val minHeight =
                1.0f * GlobalConfiguration.getDimensionSize(200) / binding.orderThumbnailWrapper.height
            var k =
                maxWidth / binding.orderThumbnailWrapper.height
            // aspect ratio
            k = k.coerceAtMost((1.0f * selectedNewspaper.previewWidth / selectedNewspaper.previewHeight).coerceAtLeast(minHeight))
            thumbnailWidth =
                (k * binding.orderThumbnailWrapper.height).toInt()
            binding.orderThumbnailWrapper.layoutParams.width =
                thumbnailWidth
            binding.orderThumbnailWrapper.requestLayout()
        }
        val selectedNewspaperRef =
            selectedNewspaper.clone() as Newspaper
        selectedNewspaperRef.mExpungeVersion = selectedDate.expungeVersion
        selectedNewspaperRef.mIssueVersion = selectedDate.issueVersion
        selectedNewspaperRef.latestIssueDate = selectedDate.date
        val params = LoadIssueThumbnailParams(selectedNewspaperRef)
        // Width selection works as on tablets but falls back to localStoreThumbnailSize.width.
        if (binding.orderThumbnailWrapper.width > 0) {
            params.width = ImageSizeResolver.findNearestByWidth(binding.orderThumbnailWrapper.width)
        } else {
            params.width =
                ImageSizeResolver.findNearestByWidth(localStoreThumbnailSize.width)
        }
        params.scale = ImageLoaderManager.Scale.None
        params.nullImage = false

        // Glide issue loading
        params.createRequest(
            binding.orderThumbnail
        ).into(object : CustomTarget<Bitmap?>() {
            // Ignored once the fragment is detached. Otherwise it shows the bitmap, resets the
            // wrapper to wrap content, recomputes its height with updateMainThumbnailSize, scrolls
            // to the top and hides the progress logo. Failed and cleared loads leave the view
            // unchanged.
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                if (isDetached) return
                binding.orderThumbnail.setImageBitmap(resource)
                binding.orderThumbnailWrapper.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.orderThumbnailWrapper.layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                binding.orderThumbnailWrapper.requestLayout()
                binding.orderThumbnail.requestLayout()
                updateMainThumbnailSize(selectedNewspaper)
                scrollMainScrollViewToTop()
                binding.orderThumbnailProgress?.apply {
                    setLogoProgressVisibility(View.GONE)
                    setLogoVisibility(View.GONE)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Scrolls whichever of the two root scroll views the layout has.
     */
    fun scrollMainScrollViewToTop() {
        binding.orderRootScrollView?.scrollTo(0, 0)
        binding.orderRootScrollViewLargeLand?.scrollTo(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_CODE_RELOAD leads to a reload, whatever the request code.
        if (resultCode == RESULT_CODE_RELOAD) {
            setViewModelAction(NewOrderContract.Action.ReloadAction)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only when the request included fine location and the permission is now held,
        // checked through PermissionHelper instead of grantResults.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (PermissionHelper.hasPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                hotzoneController.requestFencing(activity, HotzoneController.REQUEST_CODE_ENABLE_LOCATION, null)
            }
        }
    }

    private fun createTips() {
        // The tooltip content is inflated with no parent and handed to TipsDialog together with
        // the activity and this fragment; showTips in onResume displays it.
        val activity = activity as Activity?
        val content = LayoutInflater.from(activity)
            .inflate(R.layout.tooltip_order, null)
        toolTipsDialog = TipsDialog(requireActivity(), this, content)
    }

    private fun setAllPaymentOptionsLoading(isLoading: Boolean){
        // While loading, the order button, the progress view and the see-all button are hidden and
        // the loader shows; afterwards the reverse.
        orderBtnOk?.visibility = if (isLoading) View.GONE else View.VISIBLE
        mPaymentOptionsLoader?.visibility = if (isLoading) View.VISIBLE else View.GONE
        orderDownloadProgress?.visibility = if (isLoading) View.GONE else View.VISIBLE
        setAllPaymentOptionsVisible(!isLoading)
    }

    private fun setAllPaymentOptionsVisible(isVisible: Boolean){
        seeAllPaymentsBtn?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showTips() {
        // Each resume dismisses the tip and schedules it again through showDelayed(1000).
        toolTipsDialog?.dismiss(false)
        toolTipsDialog?.showDelayed(1000)
    }

    override fun onDestroyView() {
        // View teardown cleans the tooltip and ends billing; onDestroy ends billing again and
        // drops the dialog reference.
        super.onDestroyView()
        toolTipsDialog?.clean()
        viewModel.endBillingServiceConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.endBillingServiceConnection()
        if (toolTipsDialog != null) {
            toolTipsDialog?.dismiss(false)
            toolTipsDialog = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: the controller is destroyed and removed, so until the next resume
        // startDownload and onListen return early.
        localStoreController.myLibraryController.onDestroy()
        localStoreController.setMyLibraryController(null)
    }
}
