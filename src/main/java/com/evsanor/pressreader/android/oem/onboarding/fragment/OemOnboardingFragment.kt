/*
 * Runs an onboarding screen where the user picks publications from a grid, with a second grid that
 * shows search results. onCreateView injects dependencies, binds the views, then gets the view
 * model and subscribes to its LiveData. The view model holds the screen state, and the fragment
 * follows it: it swaps which grid is visible, fades the toolbar, submits lists to adapters and
 * restyles the continue button. Scrolls, search text and clicks go back to view model methods. A
 * Finish action request ends the flow by navigating and returning a result code.
 */
package com.evsanor.pressreader.android.oem.onboarding.fragment

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.core.hasData
import com.evsanor.pressreader.android.core.showDialog
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorCompat
import com.evsanor.pressreader.android.extenstions.getTopCellToolbarOverlap
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.onboarding.adapter.OemOnboardingAdapter
import com.evsanor.pressreader.android.oem.onboarding.adapter.OemOnboardingCellBinder
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingActionRequest
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingContinueState
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingItemView
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingScreen
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.oem.onboarding.vm.OemOnboardingViewModel
import com.evsanor.pressreader.android.onboarding.PublicationCellBinder
import com.evsanor.pressreader.android.utils.ui.resolveAttributeColor
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.PRListAdapter
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.bind

import java.util.ArrayList

import javax.inject.Inject

class OemOnboardingFragment : BaseFragment() {

    /**
     * Filled in by DependencyLocator in onCreateView and read by initializeViewModel to build the
     * view model, so injection has to come first.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: OemOnboardingViewModel

    /**
     * The view references are nullable and are assigned only in bindView.
     */
    private var gridView: RecyclerView? = null
    private var searchGridView: RecyclerView? = null
    
    private var appBar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var searchButton : View? = null
    private var searchView: SearchView? = null
    private var continueButtonContainer: View? = null
    private var continueButton: Button? = null

    private var loadingStatusView: LoadingStatusView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        // The order matters: injection supplies the factory, bindView sets the view fields, and
        // only then does initializeViewModel subscribe observers that use those fields. The
        // listeners set in bindView read viewModel only when they fire, which is after it has been
        // assigned.
        DependencyLocator.getComponent()?.inject(this)
        val view = inflater.inflate(R.layout.oem_onboarding, container, false)
        bindView(view)
        initializeViewModel()
        return view
    }

    private fun bindView(view: View) {
        val gridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid)
        val searchGridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid_search)
        val toolbar = view.findViewById<Toolbar>(R.id.oem_onboarding_toolbar)

        this.gridView = gridView
        this.searchGridView = searchGridView

        this.appBar = view.findViewById(R.id.oem_onboarding_appbar)
        this.toolbar = view.findViewById(R.id.oem_onboarding_toolbar)
        this.searchButton = view.findViewById(R.id.oem_onboarding_search_button)
        this.searchView = view.findViewById(R.id.oem_onboarding_search_view)
        this.continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container)
        this.continueButton = view.findViewById(R.id.oem_onboarding_continue_button)

        this.loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view)

        // The gutter is the grid side padding plus the cell spacing, for example 16 + 8 = 24 px.
        // It is used as the toolbar content inset and as the search view's right padding so both
        // line up with the grid's columns.
        val gridSidesPadding = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        val gridCellSpacing = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
        val currentColumnGutter = gridSidesPadding + gridCellSpacing
        
        toolbar.setContentInsetsAbsolute(currentColumnGutter, 0)
        // The toolbar's horizontal padding is zeroed so that the content inset alone sets the
        // indent.
        toolbar.setPadding(0, toolbar.paddingTop, 0, toolbar.paddingBottom)
        searchView?.setPadding(searchView?.paddingLeft ?: 0, searchView?.paddingTop ?: 0, currentColumnGutter, searchView?.paddingBottom ?: 0)

        // Both grids get the same side and bottom padding, spacing decoration and span layout.
        bindRecyclerView(gridView)
        bindRecyclerView(searchGridView)

        // This replaces the top padding that bindRecyclerView kept, giving the search grid one
        // vertical cell spacing above its first row.
        searchGridView.setPadding(
            searchGridView.paddingLeft,
            searchGridView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing),
            searchGridView.paddingRight,
            searchGridView.paddingBottom
        )

        // On the Publications screen only, the share of the top cell hidden under the toolbar
        // becomes the fraction that updateTopBar uses to fade the bar in.
        gridView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (viewModel.currentScreen.value == OemOnboardingScreen.Publications) {
                    val toolbarHeight = toolbar.height
                    val hiddenPart = recyclerView.getTopCellToolbarOverlap(toolbarHeight)
                    updateTopBar(hiddenPart)
                }
            }
        })

        searchGridView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical scrolling clears the search focus. Horizontal-only events are
                // ignored.
                if (dy != 0) {
                    if (viewModel.currentScreen.value == OemOnboardingScreen.PublicationsSearch) {
                        searchView?.clearSearchFocusIfNeeded()
                    }
                }
            }
        })

        // Only text changes reach the view model. Clear, submit and focus-cleared do nothing here.
        searchView?.setListener(object : SearchView.Listener {
            override fun onTextChanged(text: String) {
                viewModel.onSearchTextChanged(text)
            }
            override fun onClear() {
            }
            override fun onSubmit() {
            }
            override fun onFocusCleared() {
            }
        })

        searchButton?.setOnClickListener {
            viewModel.onSearchClicked()
        }
        // While searching, the magnifier icon works as a back button.
        searchView?.overrideMagIconClick {
            viewModel.onBackClicked()
        }
        // The close icon empties the query but keeps focus in the field.
        searchView?.overrideSearchCloseClick {
            searchView?.requestSearchFocus()
            searchView?.setText("")
        }
        continueButton?.setOnClickListener {
            viewModel.onContinueClicked()
        }
        loadingStatusView?.button?.setOnClickListener {
            viewModel.onTryAgainClicked()
        }
    }

    /**
     * Returns early when the fragment has no activity. The fraction blends from transparent to
     * colorSecondary for the bar and to the theme's primary text color for the title. At 0.5 both
     * are halfway blends.
     */
    private fun updateTopBar(topCellHiddenPart: Float) {
        val context: Context = activity ?: return
        val toolbarTextColor = context.getColorCompat(
            R.color.colorSecondary
        )
        val toolbarBackgroundColor = ArgbEvaluatorCompat.getInstance()
            .evaluate(topCellHiddenPart, Color.TRANSPARENT, toolbarTextColor) as Int
        val onToolbarTextColor = context.resolveAttributeColor(android.R.attr.textColorPrimary)
        val toolbarTitleColor = ArgbEvaluatorCompat.getInstance()
            .evaluate(topCellHiddenPart, Color.TRANSPARENT, onToolbarTextColor) as Int

        appBar?.setBackgroundColor(toolbarBackgroundColor)
        // Elevation appears only when the top cell is fully hidden (exactly 1f). Any smaller
        // fraction leaves the bar flat.
        appBar?.elevation =
            if (topCellHiddenPart == 1f) GlobalConfiguration.getDimensionSize(4).toFloat() else 0f

        toolbar?.findViewById<TextView?>(R.id.oem_onboarding_toolbar_title)?.setTextColor(toolbarTitleColor)
    }

    /**
     * The bottom padding is the footer-height dimension. With clipToPadding false, items still
     * draw into that padding, so the last row can scroll fully into view.
     */
    private fun bindRecyclerView(recyclerView: RecyclerView) {
        val horizontalSidesPadding = recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        recyclerView.setPadding(horizontalSidesPadding, recyclerView.paddingTop, horizontalSidesPadding, recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height))
        recyclerView.clipToPadding = false

        recyclerView.addItemDecoration(createVerticalSpaceDecorator(recyclerView))

        val columnCount = recyclerView.resources.getInteger(R.integer.oem_onboarding_column_count)
        val gridManager = GridLayoutManager(recyclerView.context, columnCount).apply {
            // The span lookup takes the column count from the integer resource, so the number of
            // columns is set there.
            spanSizeLookup = SpanSizeLookup(recyclerView, columnCount)
        }
        recyclerView.layoutManager = gridManager
    }

    /**
     * Adds vertical spacing between cells but skips PublicationsHeaderView items.
     */
    private fun createVerticalSpaceDecorator(recyclerView: RecyclerView): RecyclerView.ItemDecoration {
        val offset = recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        return VerticalSpaceDecorator(offset).apply {
            setIgnoredClasses(ArrayList<Class<*>>().apply { add(PublicationsHeaderView::class.java) })
        }
    }

    private fun initializeViewModel() {
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[OemOnboardingViewModel::class.java]
        // Without arguments, destination defaults to DESTINATION_SCREEN_HOME and mode defaults to
        // an empty string.
        val destination: String = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        val mode: String = args.getString("MODE_KEY", "")
        viewModel.init(destination, mode)

        observeViewModel()
    }

    private fun observeViewModel() {
        // Each screen change re-runs the full toolbar and grid visibility update.
        viewModel.currentScreen.observe(viewLifecycleOwner) {
            handleScreenChange()
        }

        // A dialog is shown only when take() yields a value.
        viewModel.error.observe(viewLifecycleOwner) { event ->
            if (event.take() != null) {
                event.showDialog(activity)
            }
        }

        // The same newspaper can appear in both grids, so both are refreshed.
        viewModel.newspaperState.observe(viewLifecycleOwner) { newspaper ->
            if (newspaper == null) return@observe
            handleItemChange(newspaper, false)
            handleItemChange(newspaper, true)
        }

        viewModel.sectionsLiveData.observe(viewLifecycleOwner) { sections ->
            if (sections == null) return@observe
            // The toolbar is refreshed here because the search button's visibility depends on the
            // sections having data.
            updateToolbarElements()
            handleDataChange(sections, OemOnboardingScreen.Publications)
        }

        viewModel.searchResultLiveData.observe(viewLifecycleOwner) { sections ->
            if (sections == null) return@observe
            handleDataChange(sections, OemOnboardingScreen.PublicationsSearch)
        }

        // The current state is applied before observing. When the observer delivers that same
        // state again, the container is already visible and the tint already matches, so
        // setContinueButtonReady changes nothing.
        viewModel.continueState.value?.let { updateContinueButton(it) }
        viewModel.continueState.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            updateContinueButton(state)
        }

        // Action requests are handled only when take() yields a value.
        viewModel.actionRequest.observe(viewLifecycleOwner) { request ->
            if (request.take() != null) {
                handleAction(request)
            }
        }
    }

    private fun handleScreenChange() {
        // Does nothing until bindView has stored the main grid.
        val gridView = gridView ?: return
        updateToolbarElements()

        val isSearch = isSearchActive()

        if (isSearch) {
            searchView?.requestSearchFocus()
        } else {
            searchView?.hideKeyboard()
        }

        val toolbarHeight = toolbar?.height
        // In search the toolbar is fully opaque (1f). Otherwise its opacity follows how much of
        // the top cell sits under the toolbar.
        val toolbarBackgroundOpacity = if (!isSearch && toolbarHeight != null) {
            gridView.getTopCellToolbarOverlap(toolbarHeight)
        } else {
            1f
        }

        updateTopBar(toolbarBackgroundOpacity)

        // INVISIBLE rather than GONE keeps the hidden grid laid out while the other one is shown.
        gridView.visibility = if (isSearch) View.INVISIBLE else View.VISIBLE
        searchGridView?.visibility = if (isSearch) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Data for the screen on display goes through showData, which drives the loading status view.
     * Data for the other screen only updates that grid's list in the background.
     */
    private fun handleDataChange(sections: Resource<List<OemOnboardingItemView<*>>>, screen: OemOnboardingScreen) {
        val isSearch = screen == OemOnboardingScreen.PublicationsSearch
        if (viewModel.currentScreen.value == screen) {
            showData(sections, isSearch)
        } else {
            updateData(sections.data() ?: emptyList(), isSearch)
        }
    }

    private fun showData(sections: Resource<List<OemOnboardingItemView<*>>>, isSearch: Boolean) {
        // Searching shows a searching message while loading and a message with the query when
        // nothing is found. The main grid shows an empty loading message and no empty-results
        // text.
        bind(
            resource = sections,
            loadingStatusView = loadingStatusView,
            loadingMessage = if (isSearch) activity?.getString(R.string.onboarding_searching_publications) else "",
            noResultsMessage = if (isSearch) getEmptySearchResultString() else null
        )

        updateData(sections.data() ?: emptyList(), isSearch)

        // An uninitialized search resource also clears the search field.
        if (sections is Resource.Uninitialized && isSearch) {
            searchView?.setText(null)
        }
    }

    private fun updateData(data: List<OemOnboardingItemView<*>>, isSearch: Boolean) {
        // Returns quietly when the fragment has no view.
        val recyclerView = getRecyclerView(isSearch) ?: return
        var adapter = recyclerView.adapter as? OemOnboardingAdapter

        // The adapter is created with the first data that arrives, together with a binder tied to
        // this grid.
        if (adapter == null) {
            adapter = OemOnboardingAdapter(createPublicationCellBinder(isSearch))
            adapter.submitList(data)
            recyclerView.adapter = adapter
        } else {
            // For search results that are not empty, a null list is submitted before the new one.
            // An empty result is submitted directly.
            if (isSearch && data.isNotEmpty()) adapter.submitList(null)
            adapter.submitList(data)
        }
    }

    /**
     * The binder captures isSearch, so the view model learns which grid a click came from. Items
     * are expected to be Newspaper, and the casts throw if they are not.
     */
    private fun createPublicationCellBinder(isSearch: Boolean): PublicationCellBinder {
        return OemOnboardingCellBinder().apply {
            listener = object : PublicationCellBinder.Listener {
                override fun onPublicationClicked(publication: NewspaperIssueDescriptionLight) {
                    viewModel.onNewspaperClicked(isSearch, publication as Newspaper)
                }

                override fun loadImage(
                    params: LoadIssueThumbnailParams,
                    callback: (Bitmap) -> Unit
                ) {
                    // Image requests are dropped while no activity is attached.
                    activity?.let { viewModel.onImageRequested(it, params, callback) }
                }

                override fun isAdded(publication: NewspaperIssueDescriptionLight) =
                    viewModel.isNewspaperAdded(publication as Newspaper)
            }
        }
    }

    private fun handleItemChange(item: Newspaper, isSearch: Boolean) {
        val recyclerView = getRecyclerView(isSearch) ?: return
        // Only OemOnboardingAdapter grids get per-item updates. Any other adapter is left alone.
        val adapter = (recyclerView.adapter as? PRListAdapter<*, *>)
        if (adapter is OemOnboardingAdapter) {
            adapter.updateNewspaper(
                newspaper = item,
                positionToViewHolder = NewspaperUpdateCallback(recyclerView)
            )
        }
    }

    private fun handleAction(action: OemOnboardingActionRequest) {
        when (action) {
            is OemOnboardingActionRequest.Finish -> finish(action.destination, action.isSkipped)
        }
    }

    private fun finish(destination: String, isSkipped: Boolean) {
        val navigationController = ServiceLocator.getInstance().navigationController
        // Navigation happens only when mainRouter is non-null and the destination is home or local
        // store. Any other destination, including back, just finishes.
        val targetRouter = mainRouter

        targetRouter?.let {
            when (destination) {
                "DESTINATION_SCREEN_LOCAL_STORE" -> navigationController.openLocalStore(it)
                "DESTINATION_SCREEN_HOME" -> navigationController.openHome(it)
            }
        }

        // 2 marks a skipped onboarding
        val statusCode = when {
            // Example: destination HOME with isSkipped true gives code 2. HOME with isSkipped
            // false gives RESULT_OK. BACK always gives RESULT_CANCELED whether or not it was
            // skipped.
            destination == "DESTINATION_SCREEN_BACK" -> Activity.RESULT_CANCELED
            isSkipped -> 2
            else -> Activity.RESULT_OK
        }

        // The caller receives the destination key along with the status code.
        val result = Intent().apply {
            putExtra("DESTINATION_SCREEN_KEY", destination)
        }
        finishWithTargetController(statusCode, result)

        // RESULT_OK is reached only when isSkipped is false, so splashPopupsFinished is always
        // called with false here.
        if (statusCode == Activity.RESULT_OK) {
            activityAsBase?.splashPopupsFinished(isSkipped)
        }
    }

    override fun handleBack(): Boolean {
        // The view model handles back first, for example by leaving search. The base class handles
        // it only when the view model returns false.
        return viewModel.onBackClicked() || super.handleBack()
    }

    /**
     * The title and the search view take turns. The search button shows only outside search and
     * only once the sections resource has data.
     */
    private fun updateToolbarElements() {
        val isSearch = isSearchActive()
        toolbar?.findViewById<View>(R.id.oem_onboarding_toolbar_title)?.visibility =
            if (!isSearch) View.VISIBLE else View.GONE
        searchView?.visibility = if (isSearch) View.VISIBLE else View.GONE
        searchButton?.visibility =
            if (!isSearch && viewModel.sectionsLiveData.value.hasData()) View.VISIBLE else View.GONE
    }

    private fun updateContinueButton(state: OemOnboardingContinueState) {
        when (state) {
            is OemOnboardingContinueState.Invisible -> {
                continueButtonContainer?.visibility = View.INVISIBLE
            }
            is OemOnboardingContinueState.Inactive, is OemOnboardingContinueState.Active -> {
                // ignoreAnimate is true when the container was already visible, and it is passed
                // as animated. A container that was hidden is shown and styled instantly, while
                // one already on screen animates to the new colors.
                val ignoreAnimate = continueButtonContainer?.visibility == View.VISIBLE
                if (!ignoreAnimate) continueButtonContainer?.visibility = View.VISIBLE
                setContinueButtonReady(state, animated = ignoreAnimate)
            }
        }
    }

    /**
     * Does nothing if bindView has not stored the button.
     */
    private fun setContinueButtonReady(
        state: OemOnboardingContinueState,
        animated: Boolean = false
    ) {
        val isActive = state is OemOnboardingContinueState.Active
        val button = continueButton ?: return

        // Edit mode in either Active or Inactive gives the done label. Otherwise Active gives
        // continue_reading and Inactive gives the skip label.
        val title = when {
            isActive && (state as OemOnboardingContinueState.Active).isEditMode ||
            state is OemOnboardingContinueState.Inactive && state.isEditMode -> R.string.onboarding_done
            else -> null
        }
        button.setText(title ?: if (isActive) R.string.continue_reading else R.string.onboarding_authorization_skip)

        val currentButtonBackgroundColor = ViewCompat.getBackgroundTintList(button)?.defaultColor
        val colorActiveBackground = ContextCompat.getColor(button.context, R.color.colorOverlays)
        val colorInactiveBackground = ContextCompat.getColor(button.context, R.color.pressreader_main_green)
        val colorActiveText = ContextCompat.getColor(button.context, R.color.white)
        val colorInactiveText = ContextCompat.getColor(button.context, R.color.colorOnSecondary)
        // Active uses the pressreader_main_green background with white text. Inactive uses the
        // colorOverlays background with colorOnSecondary text. The Inv values are the other
        // state's colors, used as animation start points.
        val newButtonBackgroundColor = if (isActive) colorInactiveBackground else colorActiveBackground
        val newTextColor = if (isActive) colorActiveText else colorInactiveText
        val newButtonBackgroundColorInv = if (isActive) colorActiveBackground else colorInactiveBackground
        val newTextColorInv = if (isActive) colorInactiveText else colorActiveText

        // Colors change only when there is no tint yet or the tint differs from the target, so
        // repeated states are not restyled.
        if (currentButtonBackgroundColor == null || currentButtonBackgroundColor != newButtonBackgroundColor) {
            if (!animated) {
                ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(newButtonBackgroundColor))
                button.setTextColor(ColorStateList.valueOf(newTextColor))
            } else {
                // Example: going from Inactive to Active, the current tint is colorOverlays, which
                // differs from green. The background animates from colorOverlays to green and the
                // text from colorOnSecondary to white.
                val backgroundAnimation =
                    ValueAnimator.ofObject(ArgbEvaluator(), newButtonBackgroundColorInv, newButtonBackgroundColor).apply {
                        addUpdateListener {
                            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(it.animatedValue as Int))
                        }
                    }
                val textColorAnimation =
                    ValueAnimator.ofObject(ArgbEvaluator(), newTextColorInv, newTextColor).apply {
                        addUpdateListener {
                            button.setTextColor(ColorStateList.valueOf(it.animatedValue as Int))
                        }
                    }
                // The background and text animations run in separate 200 ms sets that start
                // together.
                AnimatorSet().setDuration(200).apply { play(backgroundAnimation); start() }
                AnimatorSet().setDuration(200).apply { play(textColorAnimation); start() }
            }
        }
    }

    private fun getEmptySearchResultString(): String {
        // The query is inserted into the not-found string resource through String.format.
        return R.string.onboarding_error_searching_publications.let {
            String.format(getString(it), viewModel.searchQuery)
        }
    }

    private fun isSearchActive() = viewModel.currentScreen.value == OemOnboardingScreen.PublicationsSearch

    /**
     * Looks the grid up through the current view on every call, so it returns null once the view
     * is gone.
     */
    private fun getRecyclerView(isSearch: Boolean): RecyclerView? {
        return if (isSearch) {
            view?.findViewById(R.id.oem_onboarding_grid_search)
        } else {
            view?.findViewById(R.id.oem_onboarding_grid)
        }
    }

    companion object {
        /**
         * initializeViewModel reads the DESTINATION_SCREEN_KEY and MODE_KEY values from this
         * bundle through args.
         */
        fun newInstance(arguments: Bundle?) = OemOnboardingFragment().apply {
            this.arguments = arguments
        }
    }
}
