/*
 * Builds and maintains the mixed search results list shown in a RecyclerView: an optional
 * publications header and carousel, a books section, an interests section, then either a stories
 * header (the All tab) or a sorting block (the Articles tab), followed by paged article cards,
 * loading placeholders and a load stories button. Content arrives through LiveData observers on
 * the search view model, registered when the adapter is attached to a RecyclerView and removed
 * when it is detached. Each observer edits the shared mData list in place, issues the matching
 * notifyItem calls and keeps fixedCellsCount equal to the number of leading non-article cells. The
 * leading blocks always appear in the order publications, books, interests, articles header, and
 * several helpers locate them by that order. Carousel scroll positions are written into the view
 * model's savedViewStates when holders are recycled or the RecyclerView leaves the window.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.ArticleSearchSorting
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getCellsUntilEnd
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCellBinder
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.EmptyDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.LoadingViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.SearchFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.LoadingPlaceholder
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration
import com.evsanor.pressreader.android.view.decoration.VariableFixedItemsAdapter
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * A search flow adapter whose layout depends on isShowingAllResults. When true, it observes
 * publications, interests and books (each only if its flag allows) plus the search-started signal,
 * and heads articles with a stories section header. When false, it observes articles only and
 * heads them with a sorting block. isInterestSearchEnabled defaults to the view model's own flag.
 * The base FlowAdapter is created with an EmptyDataProvider, search view holders sized for tablet
 * or phone, FlowMode.Search and empty callbacks, so the adapter itself fills all data.
 */
class SearchResultsArticlesAdapter(articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                                   listener: FlowListener,
                                   viewModel: SearchViewModel,
                                   lifecycleOwner: LifecycleOwner,
                                   val isBookSearchEnabled: Boolean,
                                   internal val isShowingAllResults: Boolean,
                                   private val isInterestSearchEnabled: Boolean = viewModel.isInterestSearchEnabled)
    : FlowAdapter(
        EmptyDataProvider(ServiceLocator.getInstance().serviceManager.preferredService),
        SearchFlowBlockViewHolderFactory(GlobalConfiguration.isTablet()),
        listener,
        null,
        articlePreviewLayoutManager,
        FlowMode.Search,
        false,
        {},
        {},
        null),
        VariableFixedItemsAdapter {

    // Both references are weak, so the adapter never keeps the view model or lifecycle owner
    // alive. Every use goes through get(), and once a referent has been cleared the call is
    // skipped without error.
    internal val viewModelReference = WeakReference(viewModel)
    internal val lifecycleOwnerReference = WeakReference(lifecycleOwner)
    // Counts the leading non-article cells currently in mData. For example, publications header
    // and carousel plus the stories header give 3. Every insert or removal of such a block must
    // adjust it by the same amount.
    override var fixedCellsCount = 0
    // Set once a page brings nothing past its start offset, or when the first page is empty; while
    // true, loadMore requests nothing.
    private var isAtEnd = false
    // Passed to every BooksAdapter this adapter creates and cleared when the books section is
    // removed, so book loading work is dropped together with the section.
    internal val booksSubscription = CompositeDisposable()
    // Invoked right after the publications header and carousel are inserted at the top.
    var onPublicationsCarouselAdded: (() -> Unit)? = null

    @Inject
    lateinit var openBookHelper: OpenBookHelper

    @Inject
    lateinit var booksRepository: BooksRepository

    init {
        // Fills openBookHelper and booksRepository, which the books carousel view holder needs
        // when it is created.
        PublicationsControllerComponent.component.inject(this)
    }

    fun invalidateArticle(articleId: String) {
        // Finds the first article card whose baseLongArticleId equals the given id; indexOfFirst
        // yields -1 when none matches.
        val articlePosition = mData
                .indexOfFirst { block ->
                    val blockData = block.data
                    block is ArticleViewBlock && blockData is ArticleCardView
                            && blockData.article.baseLongArticleId == articleId
                }
        // A miss (-1) notifies nothing; only a match at a position above zero and within the list
        // is redrawn.
        if (articlePosition > 0 && articlePosition < mData.size) {
            notifyItemChanged(articlePosition)
        }
    }

    // Resets the list when a new search starts. Writing false back marks the signal as consumed,
    // so a re-delivered true value does not clear the list again. The clear removes every block,
    // including publications, books and interests, so fixedCellsCount goes back to zero.
    private val isSearchStartedObserver = Observer<Boolean> { isSearchStarted ->
        if (isSearchStarted) {
            viewModelReference.get()?.isSearchStartedConsumable?.value = false
            val last = mData.size
            mData.clear()
            notifyItemRangeRemoved(0, last)
            fixedCellsCount = 0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Articles are observed in both modes, while the other sections and the search-started
        // signal only feed the All tab. Observation starts only if both weak references still
        // resolve at attach time.
        observeArticles()
        if (isShowingAllResults) {
            observePublications()
            if (isInterestSearchEnabled) {
                observeInterests()
            }
            if (isBookSearchEnabled) {
                observeBooks()
            }
            observeIsSearchStarted()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Mirrors onAttachedToRecyclerView so that each observer added there is removed with the
        // same flags.
        super.onDetachedFromRecyclerView(recyclerView)
        stopObservingArticles()
        if (isShowingAllResults) {
            stopObservingPublications()
            if (isInterestSearchEnabled) {
                stopObservingInterests()
            }
            if (isBookSearchEnabled) {
                stopObservingBooks()
            }
            stopObservingIsSearchStarted()
        }
    }

    /**
     * Save states of recycling view holders
     */
    fun recyclerViewDetachedFromWindow(recyclerView: RecyclerView) {
        // Holders still on screen have not passed through onViewRecycled, so their carousel states
        // are saved here. Each child is cast to FlowItemViewHolder.
        for (childIndex in 0 until recyclerView.childCount) {
            val childVh = recyclerView.getChildViewHolder(recyclerView.getChildAt(childIndex))
            saveStateIfNeeded(childVh as FlowItemViewHolder<*>)
        }
    }

    private fun observeIsSearchStarted() {
        lifecycleOwnerReference.get()?.let { lifecycleOwner ->
            viewModelReference.get()?.isSearchStartedConsumable?.observe(lifecycleOwner, isSearchStartedObserver)
        }
    }

    private fun stopObservingIsSearchStarted() {
        viewModelReference.get()?.isSearchStartedConsumable?.removeObserver(isSearchStartedObserver)
    }

    private fun isNoArticlesInData(): Boolean {
        // Leading blocks plus the stories header count as non-article cells. For example, with
        // publications (2) and a header (1), a list of 3 blocks has no articles, while a list of 4
        // has at least one further row.
        val firstBlocksCount = getNonArticleItemsIfAdded(true).size
        return mData.size <= firstBlocksCount
    }

    private fun getLoadedArticles(): MutableList<FlowBlock> {
        // Returns a copy of the loaded article items only when the loaded result belongs to the
        // current query. A stale result, a missing result, null items or a gone view model all
        // give an empty list.
        val result = viewModelReference.get()?.articlesSearchResult?.value?.data()
        return if (result != null) {
            if (isActual(result))
                result.items?.toMutableList() ?: mutableListOf()
            else
                mutableListOf()

        } else mutableListOf()
    }

    private fun hasLoadedArticles(): Boolean {
        return getLoadedArticles().isNotEmpty()
    }

    private fun canLoadArticles(): Boolean {
        // True when no article search has run yet, or the loaded articles belong to an older
        // query. In both cases the All tab offers the load stories button.
        val result = viewModelReference.get()?.articlesSearchResult?.value
        return result is Resource.Uninitialized
                || (result is Resource.Loaded && !isActual(result.data))
    }

    private fun addLoadArticlesButtonIfNeeded() {
        // The button is appended at the end of the list once, in the All tab only.
        if (isShowingAllResults && canLoadArticles()) {
            if (mData.any { isLoadStories(it) }) return
            mData.add(ViewFlowBlock(SearchResultsArticlesView.SearchLoadStoriesFlowBlock()))
            notifyItemInserted(mData.size - 1)
        }
    }

    private fun removeLoadArticlesButtonIfNeeded() {
        // Only the first load stories block is removed; -1 means there is none and nothing
        // changes.
        mData.indexOfFirst { isLoadStories(it) }.let { if (it != -1) {
                    mData.removeAt(it)
                    notifyItemRemoved(it)
                }
        }
    }

    /**
     * @return Number of header blocks added (0 or 1)
     */
    private fun addArticleHeaders(): Int {
        // The All tab uses a stories section header, and the Articles tab uses the sorting block.
        // Either one is appended at the end only if absent. Only mData and fixedCellsCount change
        // here, so callers must send the insert notification themselves, using the returned count.
        val increment = if (isShowingAllResults) {
            if (mData.any { isArticleHeader(it) }) 0 else {
                mData.add(ViewFlowBlock(SectionHeaderBlock(SectionHeaderBlock.SectionType.SEARCH_STORIES)))
                1
            }
        } else {
            if (mData.any { isArticleSorting(it) }) 0 else {
                mData.add(ViewFlowBlock(SearchResultsArticlesView.SearchSortingFlowBlock()))
                1
            }
        }
        fixedCellsCount += increment
        return increment
    }

    /**
     * @param keepArticlesHeader If true, the articles header is not removed
     */
    private fun removeArticleDataKeepingOtherViews(keepArticlesHeader: Boolean) {
        // In the All tab, the leading sections (and the stories header if kept) are preserved, and
        // everything after them is dropped. When the header is dropped, fixedCellsCount loses one
        // for each stories header found.
        if (isShowingAllResults) {
            val firstItemsList = getNonArticleItemsIfAdded(keepArticlesHeader)
            if (!keepArticlesHeader) {
                mData.forEach {
                    if (isArticleHeader(it)) {
                        fixedCellsCount--
                    }
                }
            }
            // Example: 3 kept blocks out of 10 gives diff 7, and positions 3 to 9 are reported
            // removed.
            val diff = mData.size - firstItemsList.size
            mData.clear()
            mData.addAll(firstItemsList)
            if (diff > 0) {
                notifyItemRangeRemoved(firstItemsList.size, diff)
            }
        } else if (keepArticlesHeader) {
            // In the Articles tab, only the sorting block survives, and everything after it is
            // reported removed.
            val sortingLayoutBlock = mData.filterTo(mutableListOf()) { isArticleSorting(it) }
            val diff = mData.size - sortingLayoutBlock.size
            mData.clear()
            mData.addAll(sortingLayoutBlock)
            if (diff > 0) {
                notifyItemRangeRemoved(sortingLayoutBlock.size, diff)
            }
        } else {
            // Dropping everything, the sorting block included, so the count falls by one if it was
            // present and the whole list is refreshed.
            if (mData.any { isArticleSorting(it) }) {
                fixedCellsCount--
            }
            mData.clear()
            notifyDataSetChanged()
        }
    }

    private fun observeArticles() {
        lifecycleOwnerReference.get()?.let { lifecycleOwner ->
            viewModelReference.get()?.articlesSearchResult?.observe(lifecycleOwner, articlesSearchResultObserver)
        }
    }

    private fun stopObservingArticles() {
        viewModelReference.get()?.articlesSearchResult?.removeObserver(articlesSearchResultObserver)
    }

    // Drives the article rows from the view model's article search state. Uninitialized clears
    // them, Loading shows placeholders or a loading cell, Loaded inserts the first page or appends
    // later pages, and Error clears them and shows a toast.
    private val articlesSearchResultObserver = Observer<Resource<ArticlesSearchResult>> { articlesSearchResult ->
        when (articlesSearchResult) {
            is Resource.Uninitialized -> {
                // The loading cell is removed with the loading flag raised around the call, then
                // article rows and the stories header or sorting block are cleared.
                setLoading(true)
                removeLoadingCellIfNeeded()
                setLoading(false)
                removeArticleDataKeepingOtherViews(false)
            }
            is Resource.Loading -> {
                // When stories start loading on the All tab, the load stories button gives way to
                // the stories header, which is inserted right away.
                if (isShowingAllResults) {
                    removeLoadArticlesButtonIfNeeded()
                    val last = mData.size
                    val diff = addArticleHeaders()
                    if (diff > 0) {
                        notifyItemRangeInserted(last, diff)
                    }
                }
                // With no current articles, three placeholder cells go at the end. For example, if
                // mData has 4 blocks, it grows to 7 and positions 4 to 6 are reported inserted.
                if (!hasLoadedArticles()) {
                    mData.add(LoadingPlaceholder())
                    mData.add(LoadingPlaceholder())
                    mData.add(LoadingPlaceholder())
                    notifyItemRangeInserted(mData.size - 3, 3)
                } else {
                    // Articles for this query were already loaded but are not in the list (for
                    // example, after a reset). They are put back with their header before the
                    // loading cell for the next page is added.
                    if (isNoArticlesInData()) {
                        val storiesToCopy = getLoadedArticles()
                        val last = mData.size
                        val diff = addArticleHeaders()
                        mData.addAll(prepareViewFlowBlocks(storiesToCopy))
                        notifyItemRangeInserted(last, diff + storiesToCopy.size)
                    }
                    addLoadingCell()
                }
            }
            is Resource.Loaded -> {
                // A result for a query other than the current one is ignored, leaving the list
                // untouched.
                if (!isActual(articlesSearchResult.data)) return@Observer
                if (isShowingAllResults) removeLoadArticlesButtonIfNeeded()

                // Remove loading cell if any
                setLoading(true)
                removeLoadingCellIfNeeded()
                setLoading(false)

                // Items hold every article loaded so far for the query, and startOffset marks
                // where the newest page begins. For example, 40 items with offset 20 append items
                // 20 to 39.
                val startIndex = articlesSearchResult.data.startOffset
                val newItems = articlesSearchResult.data.items
                if (startIndex != 0 && !isNoArticlesInData()) { // Results on page 2 and onward
                    val last = mData.size
                    // A page that adds nothing past the offset marks the end, so loadMore stops
                    // asking.
                    if (newItems != null && newItems.size > startIndex) {
                        val trimmedList = newItems.subList(startIndex, newItems.size)
                        mData.addAll(prepareViewFlowBlocks(trimmedList))
                        notifyItemRangeInserted(last, trimmedList.size)
                        // Page loads are reported to analytics only when the tab currently shown
                        // is the one this adapter serves, with the total item count.
                        val currentTab = if (isShowingAllResults) SearchPagerAdapter.Tab.All else SearchPagerAdapter.Tab.Articles
                        if (viewModelReference.get()?.currentResultTab?.value == currentTab) {
                            ServiceLocator.getInstance().analyticsTracker.PR_Search_Article_Loaded(newItems.size, isShowingAllResults)
                        }
                    } else {
                        isAtEnd = true
                    }
                } else { // Very first results
                    // First page: old article rows are replaced while the leading sections and
                    // header are kept, and a header is added if missing. The inserted range covers
                    // the header (if added) and all items.
                    if (newItems != null && newItems.isNotEmpty()) {
                        removeArticleDataKeepingOtherViews(true)
                        val last = mData.size
                        val diff = addArticleHeaders()
                        mData.addAll(prepareViewFlowBlocks(newItems))
                        notifyItemRangeInserted(last, newItems.size + diff)
                        isAtEnd = false
                    } else {
                        // An empty first page removes the header or sorting block too, and marks
                        // the end.
                        removeArticleDataKeepingOtherViews(false)
                        isAtEnd = true
                    }
                }
            }
            is Resource.Error -> {
                // An error clears article rows, the button and the loading cell, and shows a long
                // network error toast.
                if (isShowingAllResults) {
                    removeLoadArticlesButtonIfNeeded()
                }
                setLoading(true)
                removeLoadingCellIfNeeded()
                setLoading(false)
                removeArticleDataKeepingOtherViews(false)
                Toast.makeText(ServiceLocator.getInstance().context,
                        ServiceLocator.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun prepareViewFlowBlocks(items: List<FlowBlock>): List<ViewFlowBlock> {
        // The current query (empty if the view model is gone) and its search tokens go into the
        // conversion, then spans are set on the result.
        val searchQuery = viewModelReference.get()?.searchQuery ?: ""
        return setSpans(convertToViewFlowBlocks(items, searchQuery, viewModelReference.get()?.getSearchTokens()))
    }

    override fun setSpans(result: List<ViewFlowBlock>): List<ViewFlowBlock> {
        // On tablets each block spans 1 column. On phones each block spans 2 columns, and article
        // cards take the layout manager's maxWidth as their width.
        return if (GlobalConfiguration.isTablet()) {
            result.forEach {
                it.spanSize = 1
            }
            result
        } else {
            result.forEach {
                val blockData = it.data
                if (blockData is ArticleCardView) {
                    blockData.width = mArticlePreviewLayoutManager.maxWidth
                }
                it.spanSize = 2
            }
            result
        }
    }

    override fun loadMore() {
        // Requests the next page only when more may exist and the loaded result is current and not
        // empty. The loading flag is raised before the request, and the loading cell is appended
        // after it.
        if (!isAtEnd) {
            viewModelReference.get()?.let {
                val searchResult = it.articlesSearchResult.value
                if (searchResult is Resource.Loaded) {
                    val searchItems = searchResult.data.items
                    if (searchItems != null && searchItems.isNotEmpty() && isActual(searchResult.data) ) {
                        setLoading(true)
                        it.searchMoreArticles()
                        addLoadingCell()
                    }
                }
            }
        }
    }

    // A result is current when its query equals the view model's search query. A gone view model
    // makes every result stale, because the comparison is against null.
    private fun isActual(data: ArticlesSearchResult) = data.query == viewModelReference.get()?.searchQuery

    /**
     * Some view holders have their states to be saved
     */
    private fun saveStateIfNeeded(holder: FlowItemViewHolder<*>) {
        // Interests and books keys get isShowingAllResults appended, so the two tabs keep separate
        // scroll states (for example, "booksCarouseltrue" and "booksCarouselfalse"). The
        // publications key is shared by both.
        when (holder.itemViewType) {
            19 -> { // publications carousel
                val carousel = holder.itemView as PublicationsSectionView
                viewModelReference.get()?.savedViewStates?.put(
                        "publicationsCarousel",
                        carousel.getRecyclerState()
                )
            }
            21 -> { // interests carousel
                val carousel = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                viewModelReference.get()?.savedViewStates?.put(
                        "interestsCarousel" + isShowingAllResults,
                        carousel.layoutManager?.onSaveInstanceState()
                )
            }
            27 -> { // books carousel
                val carousel = holder.itemView.findViewById<RecyclerView>(R.id.nested_books_carousel)
                viewModelReference.get()?.savedViewStates?.put(
                        "booksCarousel" + isShowingAllResults,
                        carousel.layoutManager?.onSaveInstanceState()
                )
            }
        }
    }

    override fun onViewRecycled(holder: FlowItemViewHolder<*>) {
        // Carousel scroll state is saved as each holder is recycled, so it can be restored when
        // the row comes back.
        super.onViewRecycled(holder)
        saveStateIfNeeded(holder)
    }

    @Suppress("NAME_SHADOWING")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlowItemViewHolder<*> {
        // View types handled here build search-specific holders, and any other type falls back to
        // FlowAdapter.
        return when (viewType) {
            -5 -> { // article loading placeholder
                val view = parent.getLayoutInflater().inflate(R.layout.article_placeholder, parent, false)
                // The placeholder image's background is cast to AnimatedVectorDrawable and started
                // once at creation.
                val drawable = view.findViewById<View>(R.id.article_placeholder_image).background
                (drawable as AnimatedVectorDrawable).start()
                LoadingViewHolder(view)
            }
            20 -> { // sorting
                val view = parent.getLayoutInflater().inflate(R.layout.sorting_item_for_articles, parent, false)
                SortingFlowViewHolder(view, this)
            }
            19 -> { // publications carousel
                PublicationsCarouselViewHolder(SearchArticlesCarouselView(parent.context), this)
            }
            22 -> { // load stories button
                val view = parent.getLayoutInflater().inflate(R.layout.search_load_stories, parent, false)
                LoadStoriesFlowViewHolder(view, this)
            }
            21 -> { // interests carousel
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.viewpager2_nested_interests, parent, false)
                val carousel = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                // The nested carousel scrolls horizontally and is not reversed.
                carousel.layoutManager = LinearLayoutManager(
                        parent.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                val cellBinder = SearchResultsInterestCellBinder().also {
                    // Interest clicks go to the view model and are tracked. Images are loaded with
                    // Glide as bitmaps into a target sized to the requested width.
                    it.listener = object : SearchResultsInterestCellBinder.Listener {
                        override fun onInterestClicked(interest: Interest) {
                            viewModelReference.get()?.onInterestClicked(interest)
                            ServiceLocator.getInstance().analyticsTracker.PR_Search_Interest_Click(true)
                        }

                        override fun loadImage(url: String, width: Int, callback: (Bitmap) -> Unit) {
                            Glide.with(parent.context)
                                    .asBitmap()
                                    .load(url)
                                    .into(BitmapTarget(width, callback))
                        }

                    }
                }
                val adapter = SearchResultsInterestsAdapter(cellBinder, true)
                carousel.adapter = adapter
                // Nested scrolling is turned off on the carousel's root view.
                view.isNestedScrollingEnabled = false

                carousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // More interests are requested while fewer than 20 cells remain past the
                        // visible ones. A negative count returns without requesting anything.
                        val cellsLeft = recyclerView.getCellsUntilEnd()
                        if (cellsLeft < 0) return

                        if (cellsLeft < 20) {
                            viewModelReference.get()?.loadMoreInterests()
                        }
                    }
                })

                InterestsCarouselViewHolder(view, this, carousel, adapter)
            }
            27 -> { // books carousel
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.viewpager2_nested_books, parent, false)
                val carousel = view.findViewById<RecyclerView>(R.id.nested_books_carousel)
                carousel.layoutManager = LinearLayoutManager(
                        parent.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                // Spacing between book cells comes from a dimension resource, applied by a
                // horizontal item decoration.
                val spacing = parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
                carousel.addItemDecoration(HorizontalSpacesItemDecoration(spacing))
                val booksListener = object : BooksAdapter.BooksListener {
                    override fun onBookClicked(book: Book) {
                        viewModelReference.get()?.onBookClicked(book, true)
                    }

                    // Binding events from the books carousel need no handling here.
                    override fun onBindItem(position: Int, itemCount: Int) {}

                }
                // Book cells use the publication cell's width and height.
                val cellHeight = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val cellWidth = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                val cellSize = Point(cellWidth, cellHeight)
                val isRestrictedToFreebies = false
                // Each books adapter shares booksSubscription and receives the injected helper and
                // repository.
                val adapter = BooksAdapter(cellSize, isRestrictedToFreebies, booksListener, booksSubscription, openBookHelper, booksRepository)
                carousel.adapter = adapter
                BooksCarouselViewHolder(view, this, carousel, adapter)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    // toString returns the description, so anything that renders items through toString shows that
    // text.
    class SortingTypeItem(val sorting: ArticleSearchSorting, val description: String) {
        override fun toString(): String {
            return description
        }
    }

    private fun isLoadStories(viewFlowBlock: ViewFlowBlock?) = viewFlowBlock?.data is SearchResultsArticlesView.SearchLoadStoriesFlowBlock

    private fun isArticleHeader(viewFlowBlock: ViewFlowBlock?): Boolean {
        // Only a section header of type SEARCH_STORIES counts as the stories header; other headers
        // and null give false.
        return when (val blockData = viewFlowBlock?.data) {
            is SectionHeaderBlock -> blockData.sectionType == SectionHeaderBlock.SectionType.SEARCH_STORIES
            else -> false
        }
    }

    private fun isArticleSorting(viewFlowBlock: ViewFlowBlock?) = viewFlowBlock?.data is SearchResultsArticlesView.SearchSortingFlowBlock

    private fun observePublications() {
        lifecycleOwnerReference.get()?.let { lifecycleOwner ->
            viewModelReference.get()?.publicationsSearchResult?.observe(
                    lifecycleOwner, publicationsSearchResultObserver)
        }
    }

    private fun stopObservingPublications() {
        viewModelReference.get()?.publicationsSearchResult?.removeObserver(publicationsSearchResultObserver)
    }

    // When newspapers are found, the publications section is added at the top and the load stories
    // button is offered. No newspapers, an error or a reset remove it, and the Loading state
    // leaves the list unchanged.
    private val publicationsSearchResultObserver = Observer<Resource<PublicationsSearchResult>> { publicationsSearchResult ->
        when (publicationsSearchResult) {
            is Resource.Loaded -> {
                if (publicationsSearchResult.data.newspapers.data()?.isNotEmpty() == true) {
                    addPublicationViewsIfNeeded()
                    addLoadArticlesButtonIfNeeded()
                } else {
                    removePublicationViewsIfNeeded()
                }
            }
            is Resource.Error, is Resource.Uninitialized -> removePublicationViewsIfNeeded()
            else -> {}
        }
    }

    private fun addPublicationViewsIfNeeded() {
        // Publications always occupy positions 0 and 1, ahead of every other block, and are
        // inserted only if not already there. fixedCellsCount gains 2 before the callback runs.
        if (!isPublicationBlockAdded()) {
            mData.add(0, ViewFlowBlock(SectionHeaderBlock(SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS)))
            mData.add(1, ViewFlowBlock(SearchResultsArticlesView.PublicationsCarouselFlowBlock()))
            fixedCellsCount += 2
            notifyItemRangeInserted(0, 2)
            onPublicationsCarouselAdded?.invoke()
        }
    }

    private fun removePublicationViewsIfNeeded() {
        // Two removals at index 0 drop the header and then the carousel, which has shifted into
        // position 0.
        if (isPublicationBlockAdded()) {
            mData.removeAt(0)
            mData.removeAt(0)
            fixedCellsCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Publications are added as two items at indexes 0 and 1
     */
    private fun isPublicationBlockAdded() = mData.firstOrNull()?.data.let { data ->
        when (data) {
            is SectionHeaderBlock -> data.sectionType == SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS
            else -> false
        }
    }

    /**
     * Get non-article blocks that are currently in the adapter
     */
    private fun getNonArticleItemsIfAdded(includeArticlesHeader: Boolean): MutableList<ViewFlowBlock> {
        // Collects leading blocks in display order: publications at 0 and 1, then books and
        // interests when both header and carousel of a pair exist. Each size check requires at
        // least two more blocks.
        val firstItems = mutableListOf<ViewFlowBlock>() // contains currently added blocks up to an article
        var startIndex = 0
        if (isPublicationBlockAdded()) {
            firstItems.add(mData[0])
            firstItems.add(mData[1])
            startIndex = 2
        }
        if (mData.size > startIndex + 1) {
            val booksHeader = mData.firstOrNull { isBooksHeader(it) }
            val booksCarousel = mData.firstOrNull { isBooksCarousel(it) }
            if (booksHeader != null && booksCarousel != null) {
                firstItems.add(booksHeader)
                firstItems.add(booksCarousel)
                startIndex += 2
            }
        }
        if (mData.size > startIndex + 1) {
            val interestsHeader = mData.firstOrNull { isInterestsHeader(it) }
            val interestsCarousel = mData.firstOrNull { isInterestsCarousel(it) }
            if (interestsHeader != null && interestsCarousel != null) {
                firstItems.add(interestsHeader)
                firstItems.add(interestsCarousel)
                startIndex += 2
            }
        }
        // The stories header is taken only when it sits right after the collected sections. For
        // example, with publications and books, startIndex is 4, so only a header at index 4 is
        // kept.
        if (includeArticlesHeader && mData.size > startIndex) {
            val possibleArticleHeader = mData[startIndex]
            if (isArticleHeader(possibleArticleHeader)) {
                firstItems.add(possibleArticleHeader)
            }
        }
        return firstItems
    }

    private fun observeInterests() {
        lifecycleOwnerReference.get()?.let { lifecycleOwner ->
            viewModelReference.get()?.interestsSearchResult?.observe(
                    lifecycleOwner, interestsSearchResultObserver)
        }
    }

    private fun stopObservingInterests() {
        viewModelReference.get()?.interestsSearchResult?.removeObserver(interestsSearchResultObserver)
    }

    // Non-empty interests add the section and offer the load stories button. An empty list, an
    // error or a reset remove it, and Loading changes nothing.
    private val interestsSearchResultObserver = Observer<Resource<List<Interest>>> { searchResult ->
        when (searchResult) {
            is Resource.Loaded -> {
                if (searchResult.data.isEmpty()) {
                    removeInterestsIfNeeded()
                } else {
                    addInterestsIfNeeded()
                    addLoadArticlesButtonIfNeeded()
                }
            }
            is Resource.Error, is Resource.Uninitialized -> removeInterestsIfNeeded()
            else -> {}
        }
    }

    private fun addInterestsIfNeeded() {
        // Interests go after publications and books. For example, with both present, the header
        // goes at index 4 and the carousel at 5.
        var startPosition = if (isPublicationBlockAdded()) 2 else 0
        if (isBooksBlockAdded()) {
            startPosition += 2
        }
        var diff = 0
        // The header and carousel are each inserted only if absent, and diff counts the blocks
        // actually added, so both fixedCellsCount and the notified range grow by that count.
        if (!mData.any { isInterestsHeader(it) }) {
            mData.add(startPosition, ViewFlowBlock(SectionHeaderBlock(SectionHeaderBlock.SectionType.SEARCH_INTERESTS)))
            diff++
        }
        if (!mData.any { isInterestsCarousel(it) }) {
            mData.add(startPosition + 1, ViewFlowBlock(SearchResultsArticlesView.InterestsCarouselFlowBlock()))
            diff++
            fixedCellsCount += diff
            notifyItemRangeInserted(startPosition, diff)
        } else {
            fixedCellsCount += diff
            notifyItemRangeInserted(startPosition, diff)
        }
    }

    private fun removeInterestsIfNeeded() {
        // When the header and carousel are adjacent, the carousel is removed first so the header's
        // index stays valid, and both are reported as one range.
        val headerIndex = mData.indexOfFirst { isInterestsHeader(it) }
        val carouselIndex = mData.indexOfFirst { isInterestsCarousel(it) }
        when {
            (headerIndex >= 0 && carouselIndex == headerIndex + 1) -> {
                mData.removeAt(carouselIndex)
                mData.removeAt(headerIndex)
                fixedCellsCount -= 2
                notifyItemRangeRemoved(headerIndex, 2)
            }
            else -> {
                // Otherwise each block is removed on its own. The carousel index is searched again
                // because removing the header may have shifted it.
                if (headerIndex >= 0) {
                    mData.removeAt(headerIndex)
                    fixedCellsCount--
                    notifyItemRemoved(headerIndex)
                }
                val i = mData.indexOfFirst { isInterestsCarousel(it) }
                if (i >= 0) {
                    mData.removeAt(i)
                    fixedCellsCount--
                    notifyItemRemoved(i)
                }
            }
        }
    }

    private fun isInterestsHeader(viewFlowBlock: ViewFlowBlock?): Boolean {
        return when (val blockData = viewFlowBlock?.data) {
            is SectionHeaderBlock -> blockData.sectionType == SectionHeaderBlock.SectionType.SEARCH_INTERESTS
            else -> false
        }
    }

    private fun isInterestsCarousel(viewFlowBlock: ViewFlowBlock?) =
            viewFlowBlock?.data is SearchResultsArticlesView.InterestsCarouselFlowBlock

    private fun observeBooks() {
        lifecycleOwnerReference.get()?.let { lifecycleOwner ->
            viewModelReference.get()?.booksSearchResult?.observe(
                    lifecycleOwner, booksSearchResultObserver)
        }
    }

    private fun stopObservingBooks() {
        viewModelReference.get()?.booksSearchResult?.removeObserver(booksSearchResultObserver)
    }

    // Non-empty books add the section and offer the load stories button. An empty list, an error
    // or a reset remove it, and Loading changes nothing.
    private val booksSearchResultObserver = Observer<Resource<List<Book>>> { searchResult ->
        when (searchResult) {
            is Resource.Loaded -> {
                if (searchResult.data.isEmpty()) {
                    removeBooksIfNeeded()
                } else {
                    addBooksIfNeeded()
                    addLoadArticlesButtonIfNeeded() // Could be after publications or interests
                }
            }
            is Resource.Error, is Resource.Uninitialized -> removeBooksIfNeeded()
            else -> {}
        }
    }

    private fun addBooksIfNeeded() {
        // Books go right after publications, ahead of interests, so adding books later pushes an
        // existing interests section down two places.
        val startPosition = when {
            isPublicationBlockAdded() -> 2
            else -> 0
        }
        var diff = 0
        // As with interests, diff counts only the blocks actually inserted, and both the count and
        // the notified range grow by it.
        if (!mData.any { isBooksHeader(it) }) {
            mData.add(startPosition, ViewFlowBlock(SectionHeaderBlock(SectionHeaderBlock.SectionType.SEARCH_BOOKS)))
            diff++
        }
        if (!mData.any { isBooksCarousel(it) }) {
            mData.add(startPosition + 1, ViewFlowBlock(SearchResultsArticlesView.BooksCarouselFlowBlock()))
            diff++
            fixedCellsCount += diff
            notifyItemRangeInserted(startPosition, diff)
        } else {
            fixedCellsCount += diff
            notifyItemRangeInserted(startPosition, diff)
        }
    }

    private fun removeBooksIfNeeded() {
        // Adjacent header and carousel are removed carousel first and reported as one range;
        // otherwise each is removed on its own, with the carousel index searched again.
        val headerIndex = mData.indexOfFirst { isBooksHeader(it) }
        val carouselIndex = mData.indexOfFirst { isBooksCarousel(it) }
        when {
            (headerIndex >= 0 && carouselIndex == headerIndex + 1) -> {
                mData.removeAt(carouselIndex)
                mData.removeAt(headerIndex)
                fixedCellsCount -= 2
                notifyItemRangeRemoved(headerIndex, 2)
            }
            else -> {
                if (headerIndex >= 0) {
                    mData.removeAt(headerIndex)
                    fixedCellsCount--
                    notifyItemRemoved(headerIndex)
                }
                val i = mData.indexOfFirst { isBooksCarousel(it) }
                if (i >= 0) {
                    mData.removeAt(i)
                    fixedCellsCount--
                    notifyItemRemoved(i)
                }
            }
        }
        // Clears the shared disposables even when no books rows were found.
        booksSubscription.clear()
    }

    private fun isBooksHeader(viewFlowBlock: ViewFlowBlock?): Boolean {
        return when (val blockData = viewFlowBlock?.data) {
            is SectionHeaderBlock -> blockData.sectionType == SectionHeaderBlock.SectionType.SEARCH_BOOKS
            else -> false
        }
    }

    private fun isBooksCarousel(viewFlowBlock: ViewFlowBlock?) =
            viewFlowBlock?.data is SearchResultsArticlesView.BooksCarouselFlowBlock

    // The books section counts as present once its carousel is anywhere in the list, whether or
    // not its header is there.
    private fun isBooksBlockAdded() = mData.any { isBooksCarousel(it) }

}
