/*
 * Turns a list of hub items into RecyclerView cells: each item's type code picks the view to
 * create, and binding casts that view back and attaches a view model built from the item.
 * Publication, featured newspaper, featured document, placeholder and book items share the
 * thumbnail view and differ only in display flags and view model, while co-branding and loader
 * items get their own views. The view models built here receive the shared disposable container,
 * the page size and, except for books, a URL, and thumbnail views are cleared when recycled. List
 * updates are diffed by item ids for identity and by equality for content.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.utils.extensions.dpToPixel
import com.evsanor.pressreader.android.v2.thumbnail.view.FeaturedDocumentThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.applyViewOptions
import com.evsanor.pressreader.android.v2.thumbnail.vm.FeaturedDocumentViewVM
import com.evsanor.pressreader.android.v2.thumbnail.vm.PlaceholderViewVM
import com.evsanor.pressreader.android.view.PRListAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * The page size's x and y are passed to view models as width and height; the book helper and
 * repository default to null and reach only book view models.
 */
abstract class PublicationAdapter(
        val baseUrl: String,
        val pageSize: Point,
        val isLinearLayout: Boolean,
        val subscription: CompositeDisposable,
        val mode: NewspaperFilter.Mode,
        val openBookHelper: OpenBookHelper? = null,
        val booksRepository: BooksRepository? = null
) : PRListAdapter<HubItemView<*>, PublicationAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    /**
     * Read each time a newspaper view model is created, so changing it affects only cells bound
     * afterwards.
     */
    var haveIssues = false
    /**
     * Like haveIssues, read at bind time rather than at construction.
     */
    var isLinkedService = false

    /**
     * The item's own type code becomes the viewType that createView later receives.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(createView(parent, viewType))
    }

    /**
     * Five item types share the thumbnail view and any unknown type throws, so a subclass that
     * adds types must handle them before delegating here.
     */
    open fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            HubItemView.Publication.Type, HubItemView.FeaturedContentNewspaper.Type, HubItemView.FeaturedContentDocument.Type, HubItemView.FeaturedContentPlaceholder.Type, HubItemView.Book.Type -> createPublicationView(parent)
            HubItemView.CoBranding.Type -> createCoBrandingView(parent)
            HubItemView.Loader.Type -> createLoadingCell(parent)
            else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
        }
    }

    /**
     * The banner spans the row width and keeps a 16dp right margin.
     */
    private fun createCoBrandingView(parent: ViewGroup): View =
            CoBrandingBannerView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    setMargins(0, 0, context.dpToPixel(16).toInt(), 0)
                }
            }


    /**
     * Width always wraps; height fills the parent only in linear layout, otherwise it wraps too.
     */
    open fun createPublicationView(parent: ViewGroup): ThumbnailView {
        return ThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, if (isLinearLayout) MATCH_PARENT else WRAP_CONTENT)
        }
    }

    /**
     * Sized the same way as the publication view.
     */
    open fun createFeaturedDocumentView(parent: ViewGroup): FeaturedDocumentThumbnailView {
        return FeaturedDocumentThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, if (isLinearLayout) MATCH_PARENT else WRAP_CONTENT)
        }
    }

    /**
     * Inflated without attaching, since RecyclerView attaches the view itself.
     */
    open fun createLoadingCell(parent: ViewGroup): View =
            parent.getLayoutInflater().inflate(R.layout.pr_loading_cell, parent, false)


    /**
     * The casts rely on createView giving a ThumbnailView for the five thumbnail types and a
     * CoBrandingBannerView for co-branding; a loader item matches no branch and stays as inflated.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item: HubItemView<*> = getItem(position)

        if (item is HubItemView.Publication) {
            holder.itemView.let {
                it as ThumbnailView
                // Display options come from the item's first element before its view model is
                // bound.
                it.applyViewOptions(item.firstItem())
                it.bind(createPublicationVM(item.firstItem().newspaper))
            }
        } else if (item is HubItemView.FeaturedContentDocument) {
            holder.itemView.let {
                it as ThumbnailView
                it.showTitle = true
                it.showDate = true
                it.showDownload = true
                // The adapter position is handed to the document view model along with the
                // document data.
                it.bind(createDocumentViewVM(item.firstItem().document.data, position))
            }
        } else if (item is HubItemView.FeaturedContentPlaceholder) {
            holder.itemView.let {
                it as ThumbnailView
                it.showTitle = true
                it.showDate = true
                it.showDownload = false
                // The placeholder view model is built from adapter state only; nothing from the
                // item is used.
                it.bind(PlaceholderViewVM(subscription, baseUrl, pageSize.x, pageSize.y))
            }
        } else if (item is HubItemView.FeaturedContentNewspaper) {
            holder.itemView.let {
                it as ThumbnailView
                it.applyViewOptions(item.firstItem())
                it.bind(createPublicationVM(item.firstItem().newspaper))
            }
        } else if (item is HubItemView.Book) {
            holder.itemView.let {
                it as ThumbnailView
                it.showTitle = true
                it.showDate = false
                it.showAuthor = true
                // Book cells draw the books placeholder drawable, turn on the fake-thumbnail name
                // and author flags and set thumbnailFitXy.
                it.fakeThumbnailBackground = R.drawable.books_placeholder
                it.fakeThumbnailName = true
                it.fakeThumbnailAuthor = true
                it.thumbnailFitXy = true
                it.bind(createPublicationVM(item.firstItem().book))
            }
        } else if (item is HubItemView.CoBranding) {
            holder.itemView.let {
                it as CoBrandingBannerView
                it.bind(item.coBrandingConfigurationItem)
            }
        }

    }

    /**
     * Protected and open so a subclass can supply its own view model type; auto-download prompting
     * is always off here, and haveIssues and isLinkedService are taken at their current values.
     */
    protected open fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM {
        return PublicationNewspaperVM(
            newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            haveIssues,
            isAskingForAutoDownload = false,
            isLinkedService = isLinkedService,
            mode
        )
    }


    /**
     * Book view models get an empty base URL and the adapter's own helper and repository, which
     * stay null unless given to the constructor.
     */
    private fun createPublicationVM(book: Book): PublicationNewspaperVM {
        return object : PublicationNewspaperVM(book, subscription, "", pageSize.x, pageSize.y) {

            override val openBookHelper: OpenBookHelper?
                get() = this@PublicationAdapter.openBookHelper

            override val booksRepository: BooksRepository?
                get() = this@PublicationAdapter.booksRepository

            /**
             * Instead of the default click handling, opens the book details screen through the
             * dialog router, passing the book's cid under "book_id".
             */
            override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
                val bundle = Bundle()
                bundle.putString("book_id", book.cid)
                ServiceLocator.getInstance().navigationController.openBookDetailsFragment(NavigationController.getDialogRouter(context), bundle)
            }
        }
    }

    /**
     * Only thumbnail views are cleared; banner and loader cells are left as they are.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? ThumbnailView)?.clear()
    }

    private fun createDocumentViewVM(document: FeaturedContentEntity.Document,
                                     position: Int): FeaturedDocumentViewVM {
        // The download URL comes from the smart flow config, or is empty when the config has no
        // value.
        return FeaturedDocumentViewVM(subscription, SmartFlowConfig.getInstance().value?.downloadUrl
                ?: "", pageSize.x, pageSize.y, document, position)
    }

    /**
     * Open so subclasses can create their own holder type.
     */
    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {

        /**
         * Rows with equal ids are treated as the same row; if they are not also equal, that row is
         * rebound rather than removed and reinserted.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemView<*>> = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }
        }
    }
}
