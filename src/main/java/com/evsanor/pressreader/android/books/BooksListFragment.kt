/*
 * Shows a vertical list of book sections from BooksListViewModel, with a filter toolbar and a
 * loading status view. onCreateView injects the view model, inflates the layout, wires the views
 * in bindView, and only then subscribes to the view model's streams. The catalog stream replaces
 * every adapter item and rebinds the toolbar with language and category aggregates. The load-more
 * stream swaps in one updated section matched by its filter, and the failure stream shows a toast.
 * Item callbacks open the publications list or book details, or ask the view model to page a
 * section.
 */
package com.evsanor.pressreader.android.books

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import javax.inject.Inject

class BooksListFragment : BasePublicationsFragment() {

    /**
     * Set by the component injection at the start of onCreateView; reading it before then throws,
     * since it is lateinit.
     */
    @Inject
    override lateinit var viewModel: BooksListViewModel

    /**
     * Read once from the arguments; when the arguments or the key are missing it is false, so no
     * popup is shown.
     */
    private val showPopupOnMissingContent by lazy {
        arguments?.getBoolean("show_popup_on_missing_content") ?: false
    }

    /**
     * Null when the arguments or the "filter" entry are missing; then both toolbar bindings are
     * skipped.
     */
    private val filter by lazy { arguments?.getParcelable<NewspaperFilter>("filter") }

    /**
     * These three views are assigned in bindView and stay nullable, so the observers reach them
     * only through safe calls.
     */
    private var booksListRecyclerView: RecyclerView? = null
    private var booksLoadingStatusView: LoadingStatusView? = null
    private var booksListToolbar: PublicationsListToolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Must run first, because bindView and the observers both read viewModel.
        PublicationsControllerComponent.component.inject(this@BooksListFragment)
        val contentView =
            inflater.inflate(R.layout.books_catalog, container, false)
        bindView(contentView)
        // Subscribing after bindView lets the observers find the adapter, toolbar and status view
        // already assigned.
        subscribeToViewModelUpdated()
        return contentView
    }

    override fun getCategoriesImageUrl(): String? {
        return null
    }

    override fun clearSearchFocusIfNeeded() {
        // do nothing
    }

    private fun subscribeToViewModelUpdated() {
        super.observeViewModel()
        viewModel.catalogLiveData.observe(viewLifecycleOwner) {
            // With no data, for example while loading or after an error, this is an empty list and
            // the adapter is cleared.
            val items = it.data()?.list ?: emptyList<BooksListItem>()
            (booksListRecyclerView?.adapter as? BooksListAdapter)?.apply {
                this.items = items
                notifyDataSetChanged()
            }

            if (view != null) {
                bind(
                        it,
                        booksLoadingStatusView,
                        getString(R.string.loading_books)
                )
            }

            val filterData = it.data()?.aggregates
            // The toolbar is rebound with aggregates only when the data, the filter and the
            // toolbar all exist; option lists the books catalog doesn't use are passed empty or
            // null.
            if (filterData != null && filter != null && booksListToolbar != null) {
                booksListToolbar?.bind(
                        viewModel,
                        filter!!,
                        emptyList(),
                        emptyList(),
                        filterData.language.orEmpty(),
                        null,
                        null,
                        null,
                        null,
                        filterData.categories.orEmpty())
            }

            // Shown only after a finished load with no sections and the flag set; the dialog can't
            // be cancelled, so leaving it means pressing OK, which opens the local store.
            if (it is Resource.Loaded && items.isEmpty() && showPopupOnMissingContent) {
                AlertDialog
                        .Builder(requireActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.deeplink_content_not_found))
                        .setPositiveButton(requireActivity().getString(R.string.btn_ok)) { dialog, _ ->
                            dialog.dismiss()
                            ServiceLocator.getInstance().navigationController.openLocalStore(routerFragment)
                        }.show()
            }
        }

        viewModel.catalogLoadMoreLiveData.observe(viewLifecycleOwner) {
            (booksListRecyclerView?.adapter as? BooksListAdapter)?.apply {
                // Sections are matched by filter equality. For example, items [A(f1), B(f2)] and
                // an update B'(f2) give [A, B'].
                val updatedItems = items.map { item ->
                    if (item.filter == it.filter) it else item
                }
                // Found by equality; in the example the index is 1.
                val itemPosition = updatedItems.indexOf(it)
                // The adapter is not notified, so only a row whose view holder exists at that
                // position is refreshed in place.
                this.items = updatedItems

                (booksListRecyclerView?.findViewHolderForAdapterPosition(itemPosition)?.itemView as? BooksListItemView)
                    ?.refresh(it)
            }
        }

        viewModel.sectionLoadingFailedLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindView(view: View) {
        // Tracks the books filter action each time the view is built.
        AnalyticsHelper.trackAction(requireActivity(), createBooksFilter())
        booksListToolbar = view.findViewById(R.id.books_catalog_toolbar)

        filter?.let {
            booksListToolbar?.apply {
                bind(viewModel, it, emptyList<BookCategory>())
                bindSearchButton(it)

                setOnBackClickListener {
                    routerFragment?.popBackStack()
                }
            }
        }

        setMainToolbar(booksListToolbar)

        val adapterListener = object : BooksListItemView.BooksListItemViewListener {
            override fun onSeeAllClicked(filter: NewspaperFilter) {
                pageController.openPublicationsList(
                    mainRouter,
                    filter,
                    false,
                    false
                )
            }

            override fun onBookClicked(book: Book) {
                val bundle = Bundle().apply {
                    // The details screen receives the book's cid under "book_id".
                    putString("book_id", book.cid)
                }
                ServiceLocator.getInstance().navigationController.openBookDetailsFragment(dialogRouter, bundle)
            }

            override fun loadMore(booksListItem: BooksListItem) {
                viewModel.loadMore(booksListItem)
            }

        }

        // Can stay null if the layout lacks this id, and then every adapter update is skipped.
        booksListRecyclerView = view.findViewById<RecyclerView?>(R.id.books_catalog_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            addItemDecoration(
                VerticalSpacesItemDecoration(this@BooksListFragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing))
            )

            adapter = BooksListAdapter(adapterListener)
        }

        booksLoadingStatusView = view.findViewById(R.id.books_catalog_loading_status_view)

        setFilterView(view.findViewById(R.id.filter_view))
    }

    companion object {
        /**
         * The bundle becomes the arguments from which the filter and the popup flag are read
         * lazily.
         */
        fun newInstance(args: Bundle?) = BooksListFragment().apply {
            arguments = args
        }
    }

}
