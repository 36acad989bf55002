/*
 * Shows newspapers as a vertical grid in a RecyclerView and chooses between a paged adapter fed by
 * the view model's latestIssues LiveData and a plain adapter given a fixed list. bind defers the
 * work to doOnLayoutCompat, and bindWhenMeasured then sizes cells from the measured width and
 * installs the adapter. onClear holds the removal of the LiveData observer and runs on rebind and
 * on detach. scrollToDate stores its request in postScrollAction while no paged adapter is set,
 * and bindWhenMeasured posts a run of that request.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsGridAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsGridPagedAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class PublicationDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val subscription = CompositeDisposable()
    /**
     * -1 means no edge padding was given, and updateRecyclerHorizontalPaddings then falls back to
     * the dimension resource, as it does for any value of 0 or below.
     */
    private var edgePadding = -1
    private val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Replaced by setRecyclerHorizontalPaddings; it is subtracted from the right padding and
     * counted once per column in the item width.
     */
    private var horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    private lateinit var itemsRecycler: RecyclerView
    /**
     * Set only in the paged branch, and invoked then nulled before a rebind and on detach, so the
     * observer is removed at most once.
     */
    var onClear: (() -> Unit)? = null
    var isPaged = false
    /**
     * A scrollToDate request made before a paged adapter existed; it is run once, then cleared,
     * from the post in bindWhenMeasured.
     */
    private var postScrollAction: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_list_view, this).also { view ->
            view?.let { initItemsRecycler() }
        }
    }

    /**
     * Padding changes at once, but item sizes only change at the next bindWhenMeasured, which
     * reads horizontalItemSpacing again.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        this.horizontalItemSpacing = itemSpacing
        updateRecyclerHorizontalPaddings()
    }

    private fun initItemsRecycler() {
        itemsRecycler = findViewById(R.id.publications_detailed_items_view)
        // Clears decorations so that exactly one vertical spacing decoration is added below.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        val columnCount = resources.getInteger(R.integer.publications_column_count)
        val gridLayoutManager = GridLayoutManager(context, columnCount).apply {
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Header view types take the full row
                override fun getSpanSize(position: Int): Int {
                    // The adapter is read on each call, so the lookup follows whichever adapter
                    // bind installed last.
                    val viewType = itemsRecycler.adapter?.getItemViewType(position)
                    val isOnlyOneColumn = (viewType == HubItemView.AutoDownloadHeader.Type) || (viewType == HubItemView.ServiceSelectionHeader.Type)
                    // Loader rows span the full row only with the paged adapter; with 3 columns, a
                    // header gets 3 spans and a publication 1.
                    val isPagedVersion = (itemsRecycler.adapter as? PublicationDetailsGridPagedAdapter)?.let {
                        viewType == HubItemView.Loader.Type
                    } ?: false
                    return if (isOnlyOneColumn || isPagedVersion) columnCount else 1
                }
            }
        }
        itemsRecycler.layoutManager = gridLayoutManager
        itemsRecycler.addItemDecoration(VerticalSpacesItemDecoration(verticalItemSpacing)
            .apply {
                setIgnoredClasses(listOf(ServiceSelectionFrameLayout::class.java))
            })
        updateRecyclerHorizontalPaddings()
    }

    private fun updateRecyclerHorizontalPaddings() {
        // With an edge padding of 16 and spacing of 8, left padding is 16 and right padding is 8.
        var leftRightPadding = edgePadding
        if (leftRightPadding <= 0) {
            leftRightPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }

        itemsRecycler.setPadding(
            leftRightPadding,
            itemsRecycler.paddingTop,
            leftRightPadding - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    fun bind(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsViewModel,
        isPaged: Boolean,
        isNested: Boolean = false,
        replaceTitleWithDate: Boolean = true,
        editionMode: Boolean = false
    ) {
        // With a PublicationAdapter already set and the same paging mode, bind returns early and
        // the passed newspapers are not shown.
        val skipReload = (itemsRecycler.adapter is PublicationAdapter) &&
                this.isPaged == isPaged

        this.isPaged = isPaged

        if (skipReload) return

        // bindWhenMeasured reads measuredWidth, so it runs in the callback passed to
        // doOnLayoutCompat.
        doOnLayoutCompat {
            // Removes the previous latestIssues observer before a new adapter may register
            // another.
            onClear?.invoke()
            onClear = null

            bindWhenMeasured(
                newspapers,
                lifecycleOwner,
                viewModel,
                isNested,
                replaceTitleWithDate,
                editionMode
            )
        }
    }

    private fun bindWhenMeasured(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsViewModel,
        isNested: Boolean,
        replaceTitleWithDate: Boolean,
        editionMode: Boolean
    ) {
        val columnCount = resources.getInteger(R.integer.publications_column_count)
        // Width 1000, paddings 16 and 8, spacing 8 and 3 columns give (1000 - 16 - 8 - 24) / 3 =
        // 317 in integer division, and a height of 408.
        val itemWidth = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - (horizontalItemSpacing * columnCount)) / columnCount
        // Cover height derived from width by a fixed aspect ratio
        val itemHeight = (itemWidth * 1.29F).toInt()

        if (isPaged) {
            val adapter = PublicationDetailsGridPagedAdapter(
                publicationSize = Point(itemWidth, itemHeight),
                isPagedVersion = false,
                subscription = subscription,
                lifecycleOwner = lifecycleOwner,
                viewModel = viewModel,
                isNestedScroll = isNested,
            )
            adapter.haveIssues = true
            itemsRecycler.adapter = adapter
            // In the paged branch the newspapers argument is unused; the rows come from
            // latestIssues.
            observeViewModel(lifecycleOwner, viewModel)
            onClear = {
                stopObservingViewModel(lifecycleOwner, viewModel)
            }
        } else {
            itemsRecycler.adapter = PublicationDetailsGridAdapter(
                pageSize = Point(itemWidth, itemHeight),
                isLinearLayout = false,
                subscription = subscription,
                lifecycleOwner = lifecycleOwner,
                viewModel = viewModel,
                isNested = isNested,
                mode = NewspaperFilter.Mode.All,
                replaceTitleWithDate = replaceTitleWithDate,
                editionMode = editionMode,
            )
            // The non-paged list is converted and submitted once and is not updated afterwards.
            val transformedHubItems = newspapers.toHubItemViewPublications()
            (itemsRecycler.adapter as PublicationAdapter).submitList(transformedHubItems)
        }

        // Posted so the pending scroll runs after this binding; if the adapter is still not paged,
        // scrollToDate stores itself again.
        itemsRecycler.post {
            postScrollAction?.invoke()
            postScrollAction = null
        }
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes what the adapters added but keeps the CompositeDisposable usable for a
        // later bind.
        subscription.clear()
        onClear?.invoke()
        onClear = null
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner, viewModel: PublicationDetailsViewModel) {
        // Null emissions are skipped; each other emission replaces the list and updates
        // hasNextPage.
        viewModel.latestIssues.observe(lifecycleOwner) {
            it?.let {
                // The cast relies on this observer being registered only after the paged adapter
                // was set.
                val adapter = (itemsRecycler.adapter as PublicationDetailsGridPagedAdapter)
                submitData(adapter, it, viewModel)
                adapter.hasNextPage = it.canLoadNextPage
            }
        }
    }

    private fun submitData(
        adapter: PublicationDetailsGridPagedAdapter,
        resource: Resource<List<Newspaper>>,
        viewModel: PublicationDetailsViewModel
    ) {
        // When resource.data() is null, hubItems stays null, no headers are added and null is
        // submitted.
        val hubItems = resource.data()
            ?.map { HubItemView.Publication(HubItem.Newspaper(it, false)) }
            ?.toMutableList<HubItemView<*>>()

        hubItems?.let {
            if (viewModel.isLatestIssuesServiceSelectionHeaderPresent) {
                // Both headers are inserted at index 0, so the auto-download header ends up first
                // and the service selection header second.
                hubItems.add(0, HubItemView.ServiceSelectionHeader())
            }
            if (viewModel.isLatestIssuesAutoDownloadHeaderPresent) {
                hubItems.add(0, HubItemView.AutoDownloadHeader())
            }
        }

        adapter.submitList(hubItems)
    }

    private fun stopObservingViewModel(lifecycleOwner: LifecycleOwner, viewModel: PublicationDetailsViewModel) {
        // Removes every observer this lifecycleOwner has on latestIssues, not only the one added
        // here.
        viewModel.latestIssues.removeObservers(lifecycleOwner)
    }

    /**
     * Scans every row and scrolls for each Publication whose first issue date equals date, so the
     * last match wins; indexes count header rows, matching adapter positions. With any other
     * adapter, or none, the call is stored for the next bind.
     */
    fun scrollToDate(date: Date) {
        (itemsRecycler.adapter as? PublicationDetailsGridPagedAdapter)?.let { adapter ->
            adapter.currentList.forEachIndexed { index, item ->
                (item as? HubItemView.Publication)?.let {
                    if (it.firstItem().newspaper.issueDate == date) {
                        itemsRecycler.scrollToPosition(index)
                    }
                }
            }
        } ?: run {
            postScrollAction = { scrollToDate(date) }
        }
    }
}
