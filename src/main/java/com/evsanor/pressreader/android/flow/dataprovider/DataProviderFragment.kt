/*
 * Shows a list of articles from a SimilarArticlesDataProvider inside a flow screen whose header
 * collapses as the list scrolls. onAttach injects dependencies, gets the view model and hands it
 * the article. onViewCreated then subscribes to view state, asks for the data provider, binds the
 * views, sets the toolbar's starting look and adds a one-shot layout listener that animates the
 * title block during collapse. When the view model reports the provider is ready, its title fills
 * the toolbar and a FlowAdapter is attached to the recycler.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.flow.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.SimilarArticlesDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.view.ViewUtils
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DataProviderFragment : FlowFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var viewModel: DataProviderViewModel

    private lateinit var appBarLayout: AppBarLayout
    override var mode: FlowMode = FlowMode.Similar
    /**
     * Copied into the view model only in onAttach, so a value assigned after attach never reaches
     * it.
     */
    var article: Article? = null

    private lateinit var llHolder: LinearLayout
    private lateinit var ivToolbarSearch: ImageView
    private lateinit var ivToolbarIcon: ImageView
    private lateinit var vCategoryHeaderHolder: View
    private lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    private lateinit var vToolbarExtender: View

    private lateinit var tvToolbarTitle: TextView
    private lateinit var tvToolbarSubtitle: TextView
    private lateinit var bFollowButton: Button


    override fun onAttach(context: Context) {
        super.onAttach(context)
        FlowComponent.component.inject(this)

        // Scoped to this fragment's own viewModelStore, so the same fragment gets the same view
        // model instance back.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelProvider
        ).get(DataProviderViewModel::class.java)

        viewModel.article = article
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view lifecycle is RESUMED, which happens after this
        // method returns, so initViews has already bound tvToolbarTitle before initRecycler can
        // use it.
        initViewModel()
        initViews(view)
        setViewInitState(view)
        initHolderObserver(view)
        hideTitleCurrentPosition()
    }

    private fun initViewModel() {
        val viewStateFlow = viewModel.viewStateFlow
        val lifecycleOwner = viewLifecycleOwner

        lifecycleOwner.lifecycleScope.launch {
            // Collection stops below RESUMED and restarts on each resume; collectLatest cancels a
            // handler that is still running when a newer state arrives.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewStateFlow.collectLatest { viewState: DataProviderContract.ViewState ->
                    processViewState(viewState)
                }
            }
        }
        sendNewAction(DataProviderContract.ViewAction.InitDataProvider)
    }

    private fun processViewState(viewState: DataProviderContract.ViewState) {
        // Every other state is ignored.
        if (viewState is DataProviderContract.ViewState.OnDataProviderInitialized)
            initRecycler(viewState.dataProvider)

    }

    private fun sendNewAction(action: DataProviderContract.ViewAction) {
        viewModel.processViewAction(action)
    }

    private fun initViews(view: View) {
        ivToolbarIcon = view.findViewById(R.id.iv_icon)
        ivToolbarSearch = view.findViewById(R.id.search)
        tvToolbarTitle = view.findViewById(R.id.tv_title)
        llHolder = view.findViewById(R.id.title_holder)
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        bFollowButton = view.findViewById(R.id.follow_button)
        appBarLayout = view.findViewById(R.id.article_flow_appbar)
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)

    }

    private fun setViewInitState(view: View) {
        // The search icon is hidden when routerFragment's backstack already holds a search
        // fragment.
        ivToolbarSearch.visibility =  if (viewModel.navigationController.hasSearchFragmentInBackstack(view.context, routerFragment)) View.GONE else View.VISIBLE
        vToolbarExtender.visibility =  View.GONE
        searchView.visibility = View.GONE
        menuNav.visibility = View.VISIBLE
        vCategoryHeaderHolder.visibility = View.VISIBLE
        ivToolbarIcon.visibility  = View.GONE
        tvToolbarSubtitle.visibility  = View.GONE

        setTitle(null, null)

        val llBarLp: AppBarLayout.LayoutParams = lCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // Lets the collapsing toolbar scroll away until it reaches its collapsed height, then snap
        // fully open or shut.
        llBarLp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        // Removing both scrims keeps any coloured overlay from appearing as the toolbar collapses.
        lCollapsingToolbar.contentScrim = null
        lCollapsingToolbar.statusBarScrim = null
    }

    /**
     * Waits for a layout pass so absolute positions are measured before the gap to the home icon
     * is read.
     */
    private fun initHolderObserver(view: View) {
        var viewTreeObserver = llHolder.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                llHolder.pivotX = 0f
                // Scaling then shrinks the holder toward its left edge while staying vertically
                // centred.
                llHolder.pivotY = llHolder.height / 2f

                val leftHolderPosition = ViewUtils.getViewAbsLocation(llHolder, view.context as Activity).left
                val iconRightBorderPosition = ViewUtils.getViewAbsLocation(homeIcon, view.context as Activity).right
                // Horizontal gap, in pixels, between the home icon's right edge and the holder's
                // left edge.
                val leftDistance = leftHolderPosition - iconRightBorderPosition
                // Fade the icon and follow button and shrink the title towards the home icon while collapsing
                appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
                    val max = 1f
                    val verticalOffset = offset.toFloat()
                    // The offset runs from 0 when expanded to -totalScrollRange when collapsed, so
                    // this runs from 1 to 0; with a range of 200 and an offset of -100 it is 0.5.
                    val offsetAlpha = max - abs(verticalOffset / appBarLayout.totalScrollRange)
                    // The title scale runs from 0.6 + 0.4 = 1.0 when expanded down to 0.6 when
                    // collapsed; at 0.5 it is 0.8.
                    val reducedOffset = 0.39999998f * offsetAlpha
                    // Equals leftDistance * (1 - offsetAlpha): 0 when expanded and the full gap
                    // when collapsed; with a gap of 48 and alpha 0.5 it is 24, shifting the holder
                    // 24 pixels left.
                    val sideOffset = -leftDistance * offsetAlpha + leftDistance

                    appBar.findViewById<View>(R.id.iv_icon).apply {
                        alpha = offsetAlpha
                        scaleX = offsetAlpha
                        scaleY = offsetAlpha
                    }
                    bFollowButton.apply {
                        alpha = offsetAlpha
                    }
                    llHolder.apply {
                        translationX = -sideOffset
                        scaleX = 0.6f + reducedOffset
                        scaleY = 0.6f + reducedOffset
                    }
                })

                // Fetched again because an earlier ViewTreeObserver can stop being alive; removing
                // the listener makes this setup run once, so only one offset listener is ever
                // added.
                viewTreeObserver = llHolder.viewTreeObserver
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun initRecycler(dataProvider: SimilarArticlesDataProvider) {
        tvToolbarTitle.text = dataProvider.title
        // Built with this fragment's mode, which is FlowMode.Similar unless changed.
        adapter = FlowAdapter(
            dataProvider,
            listener,
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode,
            true,
            null
        )
        // If recyclerView is null, the adapter is stored but nothing is displayed.
        recyclerView?.adapter = adapter
    }
}
