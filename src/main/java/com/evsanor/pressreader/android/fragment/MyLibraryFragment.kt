/*
 * Shows the library of downloaded issues, either for all newspapers or, when a non-empty cid
 * argument is present, for a single newspaper in details mode. The view model is created in
 * onViewCreated and feeds RxJava streams of items, edit mode and navigation. Each of those
 * subscriptions is collected in the inherited subscription. The grid or list mode is stored in
 * settings and changes arrive over RxBus: the context menu posts a DownloadViewModeEvent, the
 * subscriber assigns mode, and the setter stores the value and rebinds the DownloadedView. The
 * filter panel either slides in as a fullscreen sheet when the layout provides one or opens as a
 * popup, and a visible search view can host a FlowRouterFragment that shows results and takes back
 * presses.
 */
package com.evsanor.pressreader.android.fragment

import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView
import com.evsanor.pressreader.android.mylibrary.DownloadedView
import com.evsanor.pressreader.android.mylibrary.GoToNewOrder
import com.evsanor.pressreader.android.mylibrary.GoToPageView
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.settings.model.AutoCleanUpPeriods
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId
import com.evsanor.pressreader.android.v2.events.DownloadViewModeEvent
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.RadioListItemBaseAdapter
import com.evsanor.pressreader.android.view.utils.applyTopWindowInsets

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

/**
 * Open so subclasses can extend it; the injected fields below are filled in onCreateView, so they
 * must not be read earlier in the lifecycle.
 */
open class MyLibraryFragment : BaseMyLibraryFragment() {
    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Settings key for this screen's view mode; the getter and setter of mode both use it, so they
     * always address the same stored value.
     */
    private val modeTag = "MyLibrary"

    private var filterPanel: DownloadedFilterPanelView? = null
    private var filterPanelMenu: View? = null
    private var downloadedFilterPopup: DownloadedFilterPopup? = null

    private var flowRouterFragment: FlowRouterFragment? = null

    /**
     * Visibility the layout gave the filter panel, captured once in onViewCreated so
     * updateFilterPanelVisibility restores that value instead of forcing VISIBLE.
     */
    private var initialFilterPanelVisibility = View.GONE

    /**
     * True when the layout has filter_panel_container, meaning the panel slides in fullscreen;
     * openMore handling and handleBack use it to choose between closing that panel and dismissing
     * the popup.
     */
    private var isFilterPanelFullscreen = false

    private lateinit var viewModel: DownloadedViewViewModel

    /**
     * Reads fall back to Grid when nothing is stored. The setter uses viewModel, so it needs
     * initViewModel to have run; when the fragment has no view, only the stored setting and cid
     * change.
     */
    private var mode: ViewMode
        get() = com.evsanor.pressreader.android.localstore.settings.UserSettings.getNewspapersViewMode(modeTag, ViewMode.Grid )
        set(value) {
            com.evsanor.pressreader.android.localstore.settings.UserSettings.setNewspapersViewMode(value, modeTag)
            // The setting is written before the rebind so that updateContextMenu and
            // DownloadedView both see the new mode.
            viewModel.cid = cid
            view?.run {
                updateContextMenu(this)
                val downloadedView =
                    findViewById<DownloadedView>(R.id.downloads_view)
                downloadedView.bind(viewModel, value, subscription)
            }
        }

    /**
     * Both cid and date come from the arguments; without a cid the screen lists every newspaper
     * and passes null to the view model.
     */
    private val cid
        get() = arguments?.getString("cid")

    private val date
        get() = arguments?.getString("date")

    private val isInDetails
        get() = !cid.isNullOrEmpty()

    /**
     * Falls back to the generic library title when the arguments carry no title, which is the case
     * for the root screen.
     */
    override val title: String
        get() = args.getString("title") ?: getString(R.string.navigation_my_library)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        // Injection happens here rather than in onAttach, so appConfiguration, userSettings and
        // viewModelProvider are only usable from this call onward; onViewCreated and onStart
        // depend on that.
        PublicationsControllerComponent.component.inject(this)

        return inflater.inflate(R.layout.fragment_mylibrary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu never sets mode directly; it posts an event, and this subscriber applies it
        // through the setter.
        subscription.add(RxBus.getDefault().observerFor(DownloadViewModeEvent::class.java).subscribe {
            mode = it.mode
        })

        initViewModel()

        val isDetails = isInDetails
        val toolbar = view.findViewById<Toolbar>(R.id.main_toolbar)
        val filterPanel = view.findViewById<DownloadedFilterPanelView>(R.id.filter_panel)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle?.text = title

        this.isFilterPanelFullscreen = view.findViewById<View>(R.id.filter_panel_container) != null

        // Edit mode swaps the main toolbar for the actions toolbar, so the two are never shown
        // together.
        subscription.add(viewModel.editMode.observeOn(AndroidSchedulers.mainThread()).subscribe({
            view.findViewById<View>(R.id.actions_toolbar).visibility = if(it) View.VISIBLE else View.GONE
            toolbar.visibility = if(it) View.GONE else View.VISIBLE
        }))

        view.findViewById<ToolbarActionsView>(R.id.actions_toolbar).bind(viewModel)

        this.filterPanel = filterPanel

        // The filter trigger may exist under either id; the first one found is used, and either
        // can be absent, which leaves the field null.
        this.filterPanelMenu = view.findViewById(R.id.tv_filter_panel) ?: view.findViewById(R.id.filter_panel_menu)
        initialFilterPanelVisibility = this.filterPanel?.visibility ?: View.GONE
        // One item or none counts as empty and hides the panel; for example, getItemsSize() of 1
        // passes true and sets GONE.
        updateFilterPanelVisibility(viewModel.getItemsSize() <= 1)
        this.filterPanel?.bind(viewModel)

        view.findViewById<View>(R.id.tv_all_downloaded)?.setOnClickListener {
            setFullscreenFilterPanelVisibility(false)
        }
        view.findViewById<View>(R.id.filter_panel_fullscreen_container)?.setOnClickListener {
            setFullscreenFilterPanelVisibility(false)
        }

        view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setTitleEnabled(false)

        // The back arrow appears only in details mode, where the screen was opened from another
        // library screen.
        toolbar.navigationIcon = if (!isDetails) null else
            ResourcesCompat.getDrawable(toolbar.resources, R.drawable.ic_arrow_back_white_24dp, null)

        // E-ink mode shows an empty toolbar title.
        toolbar.title = if(!userSettings.isEinkMode) this.title else ""

        // filter panel menu is shown only when the loaded issues belong to more than one newspaper
        subscription.add(viewModel.items.filter { it is Resource.Loaded }
            .map {(it.data() ?: emptyList()).map{ it.cid }}
            .map { it.distinct().size <= 1 }
            .distinct()
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Here it is true when the loaded cids have at most one distinct value. For
                // example, cids [a, a, b] give a distinct size of 2, so it is false and the menu
                // shows unless the screen is in details mode. The upstream distinct() means this
                // runs again only when that answer flips.
                val showSingleNewspaperView = !it && !this.isInDetails
                filterPanelMenu?.visibility = if(showSingleNewspaperView) View.VISIBLE else View.GONE

                if(!it) {
                    filterPanelMenu?.setOnClickListener {
                        if (!this.isInDetails && !view.isInEditMode)
                            // Without a tablet this toggles the panel against its current
                            // visibility; on a tablet it always passes true, which opens the panel
                            // or popup again.
                            setFullscreenFilterPanelVisibility(if(!GlobalConfiguration.isTablet()) filterPanel.visibility != View.VISIBLE else true)
                    }
                } else {
                    filterPanelMenu?.setOnClickListener(null)
                }
            })

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        updateContextMenu(view)
        // The menu listener is reinstalled on each loaded emission; the listener itself reads mode
        // and hasItems() at click time.
        subscription.add(viewModel.items
                .filter { it is Resource.Loaded }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                updateContextMenu(view)
            })

        val downloadedView = view.findViewById<DownloadedView>(R.id.downloads_view)
        downloadedView.bind(viewModel, mode, subscription)

        configureSearch(view.findViewById(R.id.filterPanelSearch), view)

        // Navigation events come from the view model: GoToNewOrder starts the order flow for an
        // issue, and GoToPageView opens an issue already in the library.
        subscription.add(viewModel.downloadedNavigation.subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            when(it) {
                is GoToNewOrder -> {
                    ServiceLocator.getInstance().navigationController.openNewOrder(dialogRouter,it.cid, null, it.date, it.forceDownload, -1)
                }
                is GoToPageView -> {
                    OpenNewspaperHelper.openMyLibraryNewspaper(activityAsBase, it.cid, it.myLibraryItem.issueDate)
                }
            }
        })

        view.applyTopWindowInsets()
    }

    private fun initViewModel() {
        // The model is scoped to this fragment's viewModelStore, so it is reused while that store
        // lives and init receives the same cid and date again.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[DownloadedViewViewModel::class.java]
        viewModel.init(cid, date)
        // The value is reset to null before acting, so a value delivered again to a new observer
        // does not navigate twice; the null check also skips the emission caused by that reset.
        viewModel.openMore.observe(viewLifecycleOwner) {
            if(it != null) {
                viewModel.openMore.value = null
                if(isFilterPanelFullscreen)
                    setFullscreenFilterPanelVisibility(false)
                else
                    downloadedFilterPopup?.dismiss()
                // The nested screen receives this item's cid and title, so it opens in details
                // mode for that newspaper.
                ServiceLocator.getInstance().navigationController.openMyLibrary(routerFragment,
                    bundleOf("cid" to it.cid, "title" to it.title))
            }
        }
    }

    private fun updateFilterPanelVisibility(isListEmpty: Boolean) {
        // The panel shows only outside details mode with more than one item, and then at the
        // visibility the layout gave it.
        filterPanel?.visibility = if(!isInDetails && !isListEmpty) initialFilterPanelVisibility else View.GONE
    }

    /**
     * With the inline panel, the fullscreen container animates translationY over 250 ms between
     * the view height and 0. For example, with a height of 1200, showing goes from 1200 to 0 and
     * makes the views visible at the start, while hiding goes from 0 to 1200 and makes them GONE
     * at the end, so the panel stays visible during the slide. Without the inline panel, isVisible
     * is ignored: every call creates and binds a new popup under tv_filter_panel.
     */
    private fun setFullscreenFilterPanelVisibility(isVisible: Boolean) {
        view?.run {
            val realFilterPanel: DownloadedFilterPanelView? = findViewById(R.id.filter_panel)
            val filterPanelContainer: View? = findViewById(R.id.filter_panel_container)
            val filterPanelFullScreenContainer: View? = findViewById(R.id.filter_panel_fullscreen_container)

            if(realFilterPanel != null) {
                val height = view?.height?.toFloat() ?: 0f
                ObjectAnimator.ofFloat(filterPanelFullScreenContainer, "translationY", if(isVisible) height else 0f, if(!isVisible) height else 0f).apply {
                    duration = 250
                    interpolator = AccelerateDecelerateInterpolator()

                    if(isVisible) {
                        doOnStart {
                            realFilterPanel.visibility = View.VISIBLE
                            filterPanelContainer!!.visibility = View.VISIBLE
                            filterPanelFullScreenContainer!!.visibility = View.VISIBLE
                        }
                    } else {
                        doOnEnd {
                            realFilterPanel.visibility = View.GONE
                            filterPanelContainer!!.visibility = View.GONE
                            filterPanelFullScreenContainer!!.visibility = View.GONE
                        }
                    }

                }.start()
            } else {
                downloadedFilterPopup = DownloadedFilterPopup(context)
                downloadedFilterPopup!!.bind(viewModel)

                downloadedFilterPopup!!.showAsDropDown(
                    findViewById<View>(R.id.tv_filter_panel)
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, so time-limited publications are cleaned up whenever
        // the screen comes back.
        viewModel.cleanTimeLimitedPublications()
    }

    /**
     * Builds a new popup on every click, so the checked view mode, the Edit enabled state and the
     * cleanup counter reflect the values at that moment.
     */
    private fun updateContextMenu(view: View) {
        view.findViewById<ImageView>(R.id.menu).setOnClickListener {
            val ex = ListPopupWindowEx.createThemed(view.context)

            val listItems = ArrayList<CommonListItem>()

            listItems.add(CommonListItem(1, 0, view.context.getString(R.string.view), null, null))

            listItems.add(CommonListItem(0, R.drawable.am_view_list, view.context.getString(R.string.list), null, mode == ViewMode.List) { _, _, _ ->
                ex.dismiss()
                RxBus.getDefault().postEvent(DownloadViewModeEvent(ViewMode.List))
            })
            listItems.add(CommonListItem(0, R.drawable.am_view_grid, view.context.getString(R.string.grid), null, mode == ViewMode.Grid) { _, _, _ ->
                ex.dismiss()
                RxBus.getDefault().postEvent(DownloadViewModeEvent(ViewMode.Grid))
            })

            listItems.add(CommonListItem(1, 0, view.context.getString(R.string.main_settings), null, null))

            CommonListItem(0, R.drawable.i_edit_dark, view.context.getString(R.string.edit), null) { _, _, _ ->
                ex.dismiss()
                viewModel.setEditMode(true)
            }.apply {
                // Edit is disabled when the library has no items.
                enabled = viewModel.hasItems()
                setCustomLayoutId(R.layout.menu_list_item_light)
            }.also {
                listItems.add(it)
            }

            CommonListItem(0, R.drawable.am_removeissues, view.context.getString(R.string.pref_cleanup), null, false) { _, _, _ ->
                ex.dismiss()
                showCleanupDialog()
            }.apply {
                val autoCleanUp = ServiceLocator.getInstance().userSettings.autoCleanUp
                // A value of -1 stores "never"; any other value fills keep_back_issues, so 7 is
                // shown through that string with 7.
                val cleanupString = if(autoCleanUp == -1) {
                    view.context.getString(R.string.cleanup_never)
                } else {
                    view.context.getString(R.string.keep_back_issues, autoCleanUp)
                }
                counter = cleanupString
                setCustomLayoutId(R.layout.menu_list_item_light)
            }.also {
                listItems.add(it)
            }

            ex.setAdapter(RadioListItemBaseAdapter(view.context, listItems, userSettings.isEinkMode))

            ex.anchorView = view.findViewById(R.id.menu)
            ex.verticalOffset = GlobalConfiguration.getDimensionSize(16)
            ex.horizontalOffset = view.context.resources.getInteger(R.integer.library_contex_menu_horizontal_offset)
            ex.setBackgroundDrawable(ContextCompat.getDrawable(view.context,
                view.context.resolveAttributeResourceId(R.attr.myLibraryMenuListBg, R.drawable.menu_list_bg)))
            ex.show()
        }
    }

    private fun showCleanupDialog() {
        val activity = activity ?: return

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            activity,
            R.style.Theme_Pressreader_Dark_Dialog_Alert
        )
        builder.setTitle(R.string.pref_cleanup)
        val autoCleanUpPeriods = AutoCleanUpPeriods()
        // Because "never" comes first, choice index i > 0 maps to autoCleanUpPeriods[i - 1]; for
        // example, which = 2 stores the second period.
        builder.setSingleChoiceItems(
            autoCleanUpPeriods.autoCleanUpStrings,
            autoCleanUpPeriods.getAutoCleanUpIndex(ServiceLocator.getInstance().userSettings.autoCleanUp),

            ) { dialog, which: Int ->
            dialog.dismiss()
            // the first choice means "never"
            val newSettingsValue: Int =
                if (which == 0) -1 else autoCleanUpPeriods.autoCleanUpPeriods[which - 1]
            ServiceLocator.getInstance().userSettings.autoCleanUp = newSettingsValue
            // Cleanup runs at once with the new setting instead of waiting for a later pass.
            ServiceLocator.getInstance().myLibraryCatalog.autoCleanUp()
        }
        builder.setNegativeButton(R.string.btn_cancel) { dialog, which: Int ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // Marks the My Library button as active in the navigation bar each time the screen
        // resumes.
        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.MY_LIBRARY)
    }

    override fun onAttach(context: Context) {
        ServiceLocator.getInstance().myLibraryCatalog.messagesAsync
        // This work needs the activity, so it is skipped when the fragment is not yet attached to
        // one.
        activity?.run {
            ServiceLocator.getInstance().analyticsTracker
                    .PR_Downloaded(this)

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(100)
        }
        // The superclass is called after the analytics event and the notification cancel.
        super.onAttach(context)
    }

    /**
     * Smart search needs the feature flag and must not be in offline mode; it controls both the
     * toolbar search button and the inline search view.
     */
    private fun configureSearch(searchView: SearchView?, view: View) {
        val isOffline = ServiceLocator.getInstance().serviceReachability.isOfflineAvailable()
        val isSmartSearchEnabled: Boolean = appConfiguration.features.isSmartSearchEnabled && !isOffline

        view.findViewById<View>(R.id.search)?.apply {
            setOnClickListener {
                // Opens the search page with an empty filter rather than one built from the
                // current library.
                pageController.openSearch(routerFragment, true, createEmptyFilter(), false)
            }
            visibility = if (isSmartSearchEnabled) View.VISIBLE else View.GONE
        }

        searchView?.apply {
            visibility = if (isSmartSearchEnabled) View.VISIBLE else View.INVISIBLE
            visibility = View.INVISIBLE
            setHint(resources.getString(R.string.main_search))
            if (isSmartSearchEnabled) restoreText()
        }

        // The router is created at most once per fragment instance, guarded by the null check, and
        // only while the search view is visible.
        if (searchView != null && searchView.visibility == View.VISIBLE && flowRouterFragment == null) {
            view.findViewById<ViewStub>(R.id.viewStubNativeSmartFlow)?.inflate()
            flowRouterFragment = view.findViewById<FragmentContainerView>(R.id.articleViewHTMLRoot).getFragment<Fragment>() as FlowRouterFragment
            // The listener restores the query text when results are hidden and routes back presses
            // and comment requests to the router.
            flowRouterFragment?.setListener(object : FlowRouterListener() {
                override fun onHide(article: Article?, finish: Boolean, zoomArticle: Boolean) {
                    searchView.restoreText()
                }

                override fun onBackPressed() {
                    flowRouterFragment?.close()
                }

                override fun showCommentsView(article: Article) {
                    flowRouterFragment?.openComments(article)
                }

                override fun onVisibilityChanged() {
                    activityAsBase?.invalidateOptionsMenu()
                }
            })

            if (flowRouterFragment != null) {
                // Returning true reports that the search was handled; results open on the UI
                // thread. With no router the listener returns false.
                searchView.getSearchController().setListener { params ->
                    flowRouterFragment?.let { flowRouter ->
                        flowRouter.activity?.run { runOnUiThread { flowRouter.openSearchResultsFragment(params) } }
                        true
                    } ?: false
                }

                // Starts the router in search mode with default parameters.
                flowRouterFragment?.init(FlowMode.Search, SmartFlowViewInitParams())
            }
        }
    }

    /**
     * Back first closes a visible fullscreen filter panel, then pops the flow router if it has
     * content; false lets the caller handle the press.
     */
    override fun handleBack(): Boolean {
        if(isFilterPanelFullscreen) {
            val realFilterPanel = view?.findViewById<DownloadedFilterPanelView?>(R.id.filter_panel)

            if(realFilterPanel != null) {
                if(realFilterPanel.visibility == View.VISIBLE) {
                    setFullscreenFilterPanelVisibility(false)
                    return true
                }
            }
        }

        if (flowRouterFragment?.isNotEmpty == true) {
            flowRouterFragment?.onBackPressed()
            return true
        }

        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results are forwarded to the flow router, which may have started the activity
        // that returns them.
        flowRouterFragment?.onActivityResult(requestCode, resultCode, data)
    }

  	companion object {
        /**
         * The arguments become cid, date and title for this screen; null arguments give the root
         * library screen.
         */
        fun newInstance(args: Bundle?): MyLibraryFragment {
                val fragment = MyLibraryFragment()
                fragment.arguments = args
                return fragment
        }
    }
}
