/*
 * Shows the user's bookmarked articles and page sets as a flow list filtered by one collection,
 * with a phone layout and an always-expanded tablet layout. onViewCreated sets up the toolbar and
 * header views and subscribes to bookmark and page-set events on the bus. It then reads the
 * profile id and collections from the fragment arguments and builds the first adapter. Each switch
 * of collection, from the home icon or the collections dialog, replaces the adapter with a new one
 * over a BookmarksDataProvider and refreshes the titles. updateViews runs after list changes to
 * toggle the empty placeholder, the section label, the list and the contents button.
 */
package com.evsanor.pressreader.android.flow

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.events.BookmarkDeletedEvent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toInvisible
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.BookmarksDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CollectionDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CollectionsDialog
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetAddedEvent
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetRemovedEvent
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.spans.getSpanSizeLookup
import com.evsanor.pressreader.android.reading.nativeflow.vh.BookmarkFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.RecyclerViewEx
import com.evsanor.pressreader.android.view.ViewUtils
import com.evsanor.pressreader.android.view.decoration.BookmarkDividerItemDecoration
import com.evsanor.pressreader.android.view.utils.applyTopWindowInsets
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class BookmarksFragment : FlowFragment() {

    /**
     * Injected in onAttach, before any view code runs; it is read only for the e-ink check that
     * picks invisible over gone for the section label.
     */
    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Passed into every FlowAdapter this class builds.
     */
    override var mode: FlowMode = FlowMode.Bookmarks
    /**
     * Read once when the fragment is constructed. On tablet the header uses mToolbarTitle, the
     * section label and a grid layout manager; on phone the title goes through the base setTitle
     * instead.
     */
    private val isTablet = GlobalConfiguration.isTablet()

    /**
     * These views are assigned in onViewCreated; touching them earlier throws
     * UninitializedPropertyAccessException. On tablet mBookmarksSection is the tappable "view all"
     * label that opens the collections dialog.
     */
    private lateinit var mBookmarksSection: TextView
    private lateinit var mCategoryHeaderHolder: View
    private lateinit var mToolbarSearch: ImageView
    private lateinit var mToolbarToc: ImageView
    private lateinit var mToolbarTitleEink: TextView
    private lateinit var mToolbarTitle: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBookmarksSection = view.findViewById(R.id.tv_bookmark_section)
        // The navigation controller is looked up from the service locator on each click rather
        // than held by the fragment.
        mToolbarSearch = view.findViewById<ImageView>(R.id.search).apply {
            setOnClickListener {
                val navigationController: NavigationController = ServiceLocator.getInstance().navigationController
                navigationController.openTabbedSearch(mainRouter, false)
            }
        }
        mToolbarTitle = view.findViewById(R.id.tv_title)
        mCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        // Bundle.getBoolean returns false when the key is missing, so the home icon starts hidden
        // by default; selectCollection later sets its visibility again from the chosen collection.
        if (this.args.getBoolean(ARG_HAS_BACK_NAVIGATION)) {
            homeIcon.toVisible()
        } else {
            homeIcon.toGone()
        }

        // Looked up inside the toolbar, not the fragment root.
        mToolbarToc = toolbar.findViewById(R.id.toolbar_menu_toc)
        mToolbarTitleEink = view.findViewById(R.id.toolbar_title)

        if (isTablet) {
            val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
            val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            // Clears the base toolbar title, because on tablet the heading is shown in
            // mToolbarTitle instead.
            setTitle(null, null)
            // The view will be always expanded
            params.scrollFlags = 0
            menuNav.toVisible()
            mCategoryHeaderHolder.toVisible()
            recyclerView?.addItemDecoration(
                BookmarkDividerItemDecoration(
                    view.context,
                    R.drawable.bookmarks_article_divider
                )
            )
            // Without scrims the collapsing layout draws no colour overlay over the toolbar or
            // status bar.
            collapsingToolbar.contentScrim = null
            collapsingToolbar.statusBarScrim = null
            mToolbarSearch.toVisible()
            mBookmarksSection.toVisible()
        } else {
            setTitle(homeIcon.resources.getString(R.string.bookmarks))
            mToolbarSearch.toVisible()
            mBookmarksSection.toGone()
            menuNav.toVisible()
            mToolbarToc.toVisible()
        }

        // Assumes the spinner's parent is a LinearLayout; any other parent makes this cast throw
        // ClassCastException.
        spinner.layoutParams = (spinner.layoutParams as LinearLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
        }

        ViewUtils.setMargins(recyclerView, 0, 0, 0, 0)
        searchView.toGone()
        mToolbarTitleEink.text = getString(R.string.bookmarks)
        view.applyTopWindowInsets()

        // The bus subscriptions are registered before the argument checks below, so they are set
        // up even when loading returns early.
        subscribeToUpdates()
        // newInstance defaults the profile id to null. Without one, or without a primary service,
        // no adapter is built here and no collection click handlers are set.
        val profileId = getProfileId() ?: return
        val service = ServiceLocator.getInstance().serviceManager.primaryService ?: return

        val selectedCollection = getSelectedCollection()

        loadCollections(
            service = service,
            profileId = profileId,
            collections = getCollections(),
            selectedCollection = selectedCollection
        )
    }

    /**
     * Injecting here makes userSettings ready before onViewCreated runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FlowComponent.component.inject(this)
    }

    /**
     * Four subscriptions go into the shared subscription container. Each one switches to the main
     * thread because its handler changes the adapter and views.
     */
    private fun subscribeToUpdates() {
        subscription.add(
            RxBus.getDefault().observerFor(BookmarkDeletedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Removes the row by article id, then refreshes the empty state.
                    adapter.deleteItem(it.articleId)
                    updateViews()
                }
        )

        subscription.add(
            RxBus.getDefault().observerFor(ArticleBookmarkEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Scrolls to the top first, where a newly added bookmark is expected to
                    // appear.
                    recyclerView?.scrollToPosition(0)
                    // Assumes the current provider is a BookmarksDataProvider, which is what every
                    // adapter built by loadCollections and selectCollection uses.
                    val collection = (adapter.provider as BookmarksDataProvider).collection
                    val collectionIds = it.article.collections
                    // The article stays or is added only if it still belongs to the shown
                    // collection. Otherwise it is removed, for example when its last collection
                    // was cleared.
                    if (needAddBookmarkToCollection(collection, collectionIds)) {
                        adapter.addArticle(it.article)
                    } else {
                        adapter.deleteItem(it.article.longArticleId)
                    }
                    updateViews()
                }
        )

        subscription.add(
            RxBus.getDefault().observerFor(PageSetAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recyclerView?.scrollToPosition(0)
                    // A page set already in the list can only be kept or dropped. One not yet
                    // listed triggers a full reload from the provider instead of an insert.
                    if (adapter.contains(it.pageSet.id)) {
                        val collection = (adapter.provider as BookmarksDataProvider).collection
                        if (!needAddBookmarkToCollection(collection, it.collectionIds)) {
                            adapter.deleteItem(it.pageSet.id)
                        }
                        updateViews()
                    } else {
                        adapter.reload()
                    }
                }
        )

        subscription.add(
            RxBus.getDefault().observerFor(PageSetRemovedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.deleteItem(it.pageSet.id)
                    updateViews()
                }
        )
    }

    /**
     * && binds tighter than ||, so the result is true when the shown collection's id is among the
     * ids, or when the shown collection is the "all" one and the ids are not empty. Examples:
     * shown "all" with {"x"} gives true; shown "x" with {"y"} gives false; empty ids give false
     * for any collection; a null collection gives false.
     */
    private fun needAddBookmarkToCollection(
        currentCollection: Collection?,
        collectionIds: Set<String>
    ): Boolean {
        return currentCollection?.let { collection ->
            collectionIds.contains(collection.id) ||
                collectionIds.isNotEmpty() && collection.isAll
        } ?: false
    }

    /**
     * The trailing lambda handed to FlowAdapter calls updateViews, tying the adapter's callback to
     * the placeholder refresh.
     */
    private fun createAdapter(provider: DataProvider): FlowAdapter {
        return FlowAdapter(
            provider,
            BookmarkFlowBlockViewHolderFactory.create(),
            listener,
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode,
            true
        ) {
            updateViews()
        }
    }

    /**
     * Each call builds a new provider, so switching collections always starts from fresh data
     * rather than reusing the old list.
     */
    private fun createAdapter(
        service: Service,
        profileId: String,
        collection: Collection?
    ): FlowAdapter {
        return createAdapter(BookmarksDataProvider(service, profileId, collection))
    }

    /**
     * The column count comes from the rss_column_count integer resource; resolving it through
     * TypedValue leaves the integer in value.data. The span lookup reads the current adapter, so
     * every caller assigns the adapter before calling this.
     */
    fun setupLayoutManager() {
        val value = TypedValue()
        resources.getValue(R.integer.rss_column_count, value, true)

        layoutManager = GridLayoutManager(context, value.data).apply {
            spanSizeLookup = getSpanSizeLookup(
                isTablet = isTablet,
                dataset = adapter,
                columnCount = value.data
            )
        }

        recyclerView?.layoutManager = layoutManager
    }

    /**
     * Entry point for callers that bring their own provider. The cast assumes it also implements
     * DataProvider. On phone only the base title is set and no grid layout manager is installed.
     */
    fun initWithProvider(dataProvider: AbstractDataProvider) {
        adapter = createAdapter(dataProvider as DataProvider)
        if (isTablet) {
            mToolbarTitle.text = dataProvider.title
            setupLayoutManager()
        } else {
            setTitle(dataProvider.title, null)
        }
        recyclerView?.adapter = adapter
    }

    private fun loadCollections(
        service: Service,
        profileId: String,
        collections: List<Collection>,
        selectedCollection: Collection?
    ) {

        // Falls back to the collection whose id is "all" among the argument list. If there is
        // neither, a null collection is passed to the provider.
        val collection = selectedCollection ?: collections.find { it.id == "all" }

        // The home icon returns to this initial collection, captured once here.
        val onHomeClick = View.OnClickListener {
            selectCollection(service, profileId, collection)
        }

        homeIcon.setOnClickListener(onHomeClick)
        adapter = createAdapter(service, profileId, collection)
        recyclerView?.adapter = adapter

        // On phone nothing more happens here; the header setup runs only on tablet with a known
        // collection.
        if (collection != null && isTablet) {
            setupLayoutManager()
            if (collection.id == "all") {
                mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                mToolbarTitle.setPadding(0, 0, 0, 0)
                mBookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                mBookmarksSection.toVisible()
            } else {
                mToolbarTitle.text = collection.name
                // A named collection gets left padding on its title, while the "all" heading has
                // none.
                mToolbarTitle.setPadding(GlobalConfiguration.getDimensionSize(38), 0, 0, 0)
                mBookmarksSection.toGone()
            }
        }

        // Shared by the section label and the contents button. The dialog is themed through a
        // wrapper and passes the chosen collection to selectCollection.
        val listener = View.OnClickListener {
            val ctw = ContextThemeWrapper(context, R.style.Theme_Pressreader)
            // Reads the collection of the current adapter's provider, so the dialog opens on the
            // collection now being shown.
            val currentCollection = (adapter.provider as CollectionDataProvider).collection
            CollectionsDialog(ctw, service, profileId, currentCollection)
                .apply {
                    setOnSelected { collection ->
                        selectCollection(service, profileId, collection)
                    }
                }.show()
        }

        mBookmarksSection.setOnClickListener(listener)
        mToolbarToc.setOnClickListener(listener)
    }

    /**
     * Replaces the adapter and the header for the chosen collection. The home icon is shown only
     * for a real, non-"all" collection, so tapping it leads back to the initial one.
     */
    private fun selectCollection(service: Service, profileId: String, collection: Collection?) {
        adapter = createAdapter(service, profileId, collection)
        recyclerView?.adapter = adapter
        if (isTablet) {
            setupLayoutManager()
            if (collection?.id == "all") {
                mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                mToolbarTitle.setPadding(0, 0, 0, 0)
                mBookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                mBookmarksSection.toVisible()
            } else {
                mToolbarTitle.text = collection?.name ?: ""
                mToolbarTitle.setPadding(GlobalConfiguration.getDimensionSize(38), 0, 0, 0)
                // In e-ink mode the label stays invisible and still takes its space, rather than
                // being gone.
                if (userSettings.isEinkMode) {
                    mBookmarksSection.toInvisible()
                } else {
                    mBookmarksSection.toGone()
                }
            }
        } else {
            setTitle(getCollectionName(collection))
        }
        // A null collection and the "all" collection both hide the home icon.
        if (collection != null && !collection.isAll) {
            homeIcon.toVisible()
        } else {
            homeIcon.toGone()
        }
    }

    /**
     * A null, empty or "all" id shows the generic bookmarks title; any other id shows the
     * collection's own name.
     */
    private fun getCollectionName(collection: Collection?): String {
        return if (collection?.id.isNullOrEmpty() || collection?.id == "all") {
            homeIcon.resources.getString(R.string.bookmarks)
        } else {
            collection!!.name!!
        }
    }

    private fun updateViews() {
        // Only view types 12 and 6 present means there is no real bookmark content
        val onlyPlaceholders = (0 until adapter.itemCount).all {
            adapter.getItemViewType(it).let { type ->
                type == 12 || type == 6
            }
        }
        requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).apply {
            setText(R.string.bookmarks_view_empty)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_download_cloud_grey)
            // setCompoundDrawables uses the bounds as given, so they are set here to a 120 by 120
            // pixel square.
            drawable?.setBounds(0, 0, 120, 120)
            setCompoundDrawables(null, drawable, null, null)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextSecondary))
            visibility = if (onlyPlaceholders) View.VISIBLE else View.GONE
        }

        // Safe call: the container may not exist in this layout.
        requireView().findViewById<View>(R.id.flPlaceholderContainer)?.visibility = if (onlyPlaceholders) View.VISIBLE else View.GONE

        // The as? cast makes any provider other than a BookmarksDataProvider count as not "all".
        val isAllCollection = (adapter.provider as? BookmarksDataProvider)?.isAllCollection() == true

        if (isAllCollection) {
            if (onlyPlaceholders) {
                mBookmarksSection.toGone()
            } else {
                mBookmarksSection.toVisible()
            }
        } else {
            if (userSettings.isEinkMode) {
                mBookmarksSection.toInvisible()
            } else {
                mBookmarksSection.toGone()
            }
        }

        recyclerView?.let { if (onlyPlaceholders) it.toGone() else it.toVisible() }

        // The contents button is disabled only when the "all" collection is shown and the list
        // holds nothing but placeholders.
        mToolbarToc.isEnabled = isAllCollection.not() || onlyPlaceholders.not()
    }

    private fun getProfileId(): String? {
        return this.args.getString(ARG_PROFILE_ID)
    }

    private fun getSelectedCollection(): Collection? {
        return this.args.getParcelable(ARG_SELECTED_COLLECTION)
    }

    private fun getCollections(): List<Collection> {
        // A missing list argument becomes an empty list, so the search for "all" in
        // loadCollections then finds nothing.
        return this.args.getParcelableArrayList(ARG_COLLECTIONS) ?: emptyList()
    }

    companion object {
        private const val ARG_HAS_BACK_NAVIGATION = "hasBackNavigation"
        private const val ARG_PROFILE_ID = "profile"
        private const val ARG_SELECTED_COLLECTION = "selected_collection"
        private const val ARG_COLLECTIONS = "collections"

        /**
         * All four values go into the arguments even when null. The getters above then return
         * null, or an empty list for the collections.
         */
        fun newInstance(
            hasBackNavigation: Boolean,
            profileId: String? = null,
            collections: List<Collection>? = null,
            selectedCollection: Collection? = null
        ) = BookmarksFragment().apply {
            arguments = bundleOf(
                ARG_HAS_BACK_NAVIGATION to hasBackNavigation,
                ARG_PROFILE_ID to profileId,
                ARG_SELECTED_COLLECTION to selectedCollection,
                ARG_COLLECTIONS to collections
            )
        }
    }
}
