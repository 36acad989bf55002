/*
 * Shows one home-feed section as a scrolling article list under a collapsing header with an
 * optional follow action. The arguments written by newInstance are read back lazily, and the
 * section id keys two maps in an activity-scoped view model: one holds the section's data provider
 * and the other holds the last article seen at the top of the list. ArticleScrollTracker writes
 * that article on every scroll, and onDataLoadingComplete scrolls back to it once the adapter
 * finishes loading. Tapping the home icon clears both entries. The header collapse animation sets
 * isToolbarCollapsed, which decides whether the overflow menu gets a follow item.
 */
package com.evsanor.pressreader.android.flow

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.HomeFeedViewNavigationMenuController
import com.evsanor.pressreader.android.reading.nativeflow.vh.HomeFeedSectionFlowObjectViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.viewmodel.CategoryViewModel
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.view.ViewUtils
import com.evsanor.pressreader.android.view.listview.CommonListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlin.math.abs

class CategoryFragment : FlowFragment() {

    companion object {
        const val ARG_SERVICE = "arg_service"
        const val ARG_SECTION = "arg_section"
        const val ARG_CATEGORY = "arg_category"

        /**
         * bundleOf stores the three values under the ARG_ keys that the lazy properties below read
         * back, so both sides must keep the same keys.
         */
        fun newInstance(
            service: Service,
            section: HomeFeedSection,
            category: String
        ): CategoryFragment =
            CategoryFragment().apply {
                arguments = bundleOf(
                    ARG_SERVICE to service,
                    ARG_SECTION to section,
                    ARG_CATEGORY to category
                )
            }
    }

    /**
     * Passed to FlowAdapter when the adapter is built in onViewCreated.
     */
    override var mode: FlowMode = FlowMode.Category

    /**
     * Null when the argument is missing or is not a Service; that null is handed to a newly
     * created CategoryDataProvider.
     */
    val service: Service? by lazy { args.getParcelable<Parcelable>(ARG_SERVICE) as? Service }
    /**
     * Falls back to the default section when the argument is missing, so section.id always exists
     * to key the view model maps.
     */
    val section: HomeFeedSection by lazy {
        (args.getParcelable<Parcelable>(ARG_SECTION) as? HomeFeedSection) ?: HomeFeedSection.defaultSection()
    }
    /**
     * An absent category becomes an empty string rather than null.
     */
    val category: String by lazy { args.getString(ARG_CATEGORY, "") }

    private lateinit var toolbarIcon: ImageView
    private lateinit var toolbarSearch: ImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView
    private lateinit var holder: LinearLayout
    private lateinit var categoryHeaderHolder: View

    /**
     * Filled in onAttach and read by the activityViewModels factory lambda, so it must be set
     * before viewModel or dataProvider is first touched.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so its maps outlive this fragment and persist when the same section
     * is opened again later.
     */
    val viewModel: CategoryViewModel by activityViewModels { viewModelProvider }

    /**
     * On first access, looks up the provider cached under section.id. If the entry is a
     * CategoryDataProvider, it is reused after prepareToLoadCachedChunk(). Otherwise, a new
     * provider is built and stored, replacing any entry of another type under that id. For
     * example, leaving section "x" and reopening it gets the same provider back, unless the home
     * icon removed it in between.
     */
    val dataProvider: CategoryDataProvider by lazy {
        val cachedDataProvider = viewModel.getDataProviders()[section.id] as? CategoryDataProvider
        if (cachedDataProvider != null) {
            cachedDataProvider.prepareToLoadCachedChunk()
            cachedDataProvider
        } else {
            val dataProvider = CategoryDataProvider(service, section, category)
            viewModel.getDataProviders()[section.id] = dataProvider
            dataProvider
        }
    }
    /**
     * Written by the app bar offset listener and read by getMenuNavItems. It is true only when
     * alphaFactor is exactly 0, that is, when the header is fully collapsed.
     */
    private var isToolbarCollapsed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach and before onViewCreated, so viewModelProvider is ready when
        // onViewCreated reads dataProvider.
        FlowComponent.getComponent().inject(this)
    }

    override fun setHomeIcon(
        resId: Int,
        isBack: Boolean,
        onClickListener: View.OnClickListener?
    ) {
        super.setHomeIcon(resId, isBack, onClickListener)
        // Setting a new listener replaces whatever the super call put on homeIcon. The passed
        // listener, if any, still runs first, and then the cached state is cleared so the next
        // visit builds a fresh provider with no saved scroll position.
        homeIcon.setOnClickListener {
            onClickListener?.onClick(it)
            // Drop the cached provider and scroll position of this section
            viewModel.getDataProviders().remove(section.id)
            viewModel.getScrollArticles().remove(section.id)
        }
    }

    /**
     * Adds a follow item only while the header is fully collapsed, when the header follow button
     * has faded to alpha 0. The label reflects the follow state at the moment the menu is built.
     * The click sends the opposite state, closes the action window and reports failures through
     * onFollowError.
     */
    override fun getMenuNavItems(): ArrayList<CommonListItem> {
        val items = super.getMenuNavItems()
        if (isToolbarCollapsed) {
            val isInterest = dataProvider.isInterest
            if (isInterest && dataProvider.interestId != null) {
                val homeFeedNavigationViewController =
                    HomeFeedViewNavigationMenuController.instance
                val isFollowingInterest =
                    homeFeedNavigationViewController.isFollowingInterest(dataProvider.interestId!!)
                items.add(
                    CommonListItem(
                        0,
                        R.drawable.ic_follow_boxed,
                        if (isFollowingInterest) {
                            resources.getString(R.string.following)
                        } else {
                            resources.getString(R.string.follow)
                        },
                        null,
                        object : CommonListItem.ItemOnClickListener {
                            override fun onClick(itemView: View, item: CommonListItem, position: Int) {
                                homeFeedNavigationViewController.updateInterest(
                                    dataProvider.interestId!!,
                                    !isFollowingInterest
                                ) { onFollowError() }
                                mActionWindow.dismiss()
                            }
                        }
                    )
                )
            }
        }
        return items
    }

    /**
     * Error callback handed to updateInterest by both the menu item and the header follow button.
     */
    fun onFollowError() {
        Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called by FlowAdapter when loading completes. It decides emptiness, scrolls the saved
     * article for this section to the top of the list with zero offset, and then shows either the
     * placeholder or the list.
     */
    private fun onDataLoadingComplete() {
        // The list counts as empty when it holds only rows of view types 12 and 6
        var isEmpty = true
        // The loop stops at the first row of any other type. For example, view types [12, 6, 3]
        // give isEmpty = false at index 2. An adapter with no rows stays empty.
        for (i in 0 until adapter.itemCount) {
            val isEmptyPlaceholderViewTypes =
                adapter.getItemViewType(i) == 12 ||
                        adapter.getItemViewType(i) == 6

            if (!isEmptyPlaceholderViewTypes) {
                isEmpty = false
                break
            }
        }

        (recyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(
            adapter.getArticleLayoutPosition(viewModel.getScrollArticles()[section.id]),
            0
        )

        val emptyDataPlaceholder: TextView = requireView().findViewById(R.id.tv_empty_data_placeholder)
        val isInterest = dataProvider.isInterest
        // Interest sections and other sections get different empty-state messages.
        emptyDataPlaceholder.setText(
            if (isInterest) R.string.couldnt_find_any_stories
            else R.string.newsfeed_recommended_card_halfempty
        )
        // Exactly one of the placeholder and the list ends up visible.
        emptyDataPlaceholder.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView?.let { it.visibility = if (isEmpty) View.GONE else View.VISIBLE }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleCurrentPosition()

        toolbarIcon = view.findViewById(R.id.iv_icon)
        toolbarSearch = view.findViewById(R.id.search)
        toolbarTitle = view.findViewById(R.id.tv_title)
        holder = view.findViewById(R.id.title_holder)
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        // The search icon is hidden when a search fragment is already in the back stack for
        // routerFragment. If routerFragment is null, its visibility is left unchanged.
        val navigationController = ServiceLocator.getInstance().navigationController
        routerFragment?.let {
            if (navigationController.hasSearchFragmentInBackstack(view.context, it)) {
                toolbarSearch.visibility = View.GONE
            } else {
                toolbarSearch.visibility = View.VISIBLE
            }
        }
        searchView.visibility = View.GONE

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.article_flow_appbar)
        val collapsingToolbarLayout =
            view.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
        val appBarLayoutParams = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        val followButton = view.findViewById<Button>(R.id.follow_button)
        view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE
        val isInterest = dataProvider.isInterest
        // The follow button is shown for interests only when HomeFeedViewNavigationMenuController
        // reports that editing interests is supported.
        if (isInterest) {
            followButton.visibility = View.VISIBLE
            if (!HomeFeedViewNavigationMenuController.instance.isEditInterestsSupported) {
                followButton.visibility = View.GONE
            }
            val homeFeedNavigationViewController =
                HomeFeedViewNavigationMenuController.instance
            // Each true emission of isLoaded, observed on the main thread, rereads the follow
            // state, sets the label, and rebinds the click listener. The click toggles from the
            // state captured at that emission. Adding the disposable to subscription ties its
            // lifetime to that container.
            subscription.add(
                homeFeedNavigationViewController.isLoaded
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { isLoaded ->
                        if (isLoaded) {
                            val isFollowing =
                                homeFeedNavigationViewController.isFollowingInterest(dataProvider.interestId!!)
                            if (isFollowing) {
                                followButton.text = view.resources.getString(R.string.following)
                            } else {
                                followButton.text = view.resources.getString(R.string.follow)
                            }
                            followButton.setOnClickListener {
                                homeFeedNavigationViewController.updateInterest(
                                    dataProvider.interestId!!,
                                    !isFollowing
                                ) { onFollowError() }
                            }
                        }
                    }
            )
        }

        setTitle(null, null)

        // Scroll moves the header with the content, exit-until-collapsed keeps the collapsed bar
        // pinned, and snap settles the header fully open or fully collapsed. At rest, alphaFactor
        // is therefore 1 or 0.
        appBarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        menuNav.visibility = View.VISIBLE
        categoryHeaderHolder.visibility = View.VISIBLE
        // Waits for a layout pass so that holder has a height and a screen position before the
        // animation values are measured.
        holder.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A pivot at the left edge and vertical middle makes the title shrink toward its
                // left side.
                holder.pivotX = 0f
                holder.pivotY = holder.height / 2f

                // dx is the horizontal gap between the home icon's right edge and holder's left
                // edge, measured once at this layout.
                val dx =
                    ViewUtils.getViewAbsLocation(holder, view.context as Activity).left - ViewUtils.getViewAbsLocation(
                        homeIcon, view.context as Activity
                    ).right

                appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    val alphaFactor = 1 - abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                    val scaleFactor = 0.6f + (1 - 0.6f) * alphaFactor
                    // translationFactor equals dx·(1 − alphaFactor), so when fully collapsed
                    // holder moves left by the whole gap dx and ends next to the home icon.
                    val translationFactor = -dx * alphaFactor + dx
                    isToolbarCollapsed = alphaFactor == 0f
                    // The section icon fades and shrinks to nothing as the header collapses.
                    appBarLayout.findViewById<View>(R.id.iv_icon).apply {
                        alpha = alphaFactor
                        scaleX = alphaFactor
                        scaleY = alphaFactor
                    }
                    followButton.alpha = alphaFactor

                    holder.translationX = -translationFactor
                    holder.scaleX = scaleFactor
                    holder.scaleY = scaleFactor
                })

                // Removing the listener after its first call means the offset listener is
                // registered only once per view.
                holder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        appBarLayout.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                R.color.colorNavigationBar
            )
        )

        val iconResId: Int? = HomeFeedSectionFlowObjectViewHolder.getIconForSection(
            section.type, section.name
        )
        // The icon shows only for non-interest sections that have a mapped icon, and it is tinted
        // with the section's color.
        if (iconResId != null && !dataProvider.isInterest) {
            toolbarIcon.setImageResource(iconResId)
            toolbarIcon.visibility = View.VISIBLE

            val icon = toolbarIcon.drawable
            val iconTint = HomeFeedSectionFlowObjectViewHolder.getColorForSection(
                section.name, view.context
            )
            DrawableCompat.setTint(icon, iconTint)
        } else {
            toolbarIcon.visibility = View.GONE
        }

        toolbarTitle.text = section.title

        // The subtitle shows the provider's country and is hidden when there is none.
        if (dataProvider.country != null) {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = dataProvider.country
        } else {
            toolbarSubtitle.visibility = View.GONE
        }

        // With both scrims cleared, collapsing draws no overlay, and only the app bar background
        // color set above remains.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null

        // The trailing lambda is the completion callback that runs onDataLoadingComplete.
        adapter = FlowAdapter(
            dataProvider,
            listener,
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode,
            true
        ) { onDataLoadingComplete() }
        recyclerView?.apply { adapter = this@CategoryFragment.adapter }

        // The tracker keeps the saved top article current while the user scrolls.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        recyclerView?.addOnScrollListener(ArticleScrollTracker(layoutManager))
    }

    /**
     * Records which article is at the top of the list, under this section's id, for
     * onDataLoadingComplete to restore. A null layoutManager makes it read position 0.
     */
    private inner class ArticleScrollTracker(
        private val layoutManager: LinearLayoutManager?
    ) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0

            // An empty list or no visible row reports NO_POSITION, and a row with no article
            // leaves the previous saved entry in place.
            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                val article = adapter.getArticleFromLayout(firstVisiblePosition)
                if (article != null) {
                    viewModel.getScrollArticles()[section.id] = article
                }
            }
        }
    }
}
