/*
 * Adapts the publication thumbnail view model to items in the downloaded library, adding edit-mode
 * selection, type-specific cover images and type-specific open actions. The init block subscribes
 * to the edit-mode stream, the selected-items stream and RxBus item-change events, and the
 * caller's CompositeDisposable holds all three subscriptions. Effective selection is pushed
 * through `selected`, and a replaced item is announced through `itemChanged`. createBitmap and
 * handleClick both branch on the runtime type of `newspaper`, which can be swapped by a change
 * event at any time.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.CheckLicenseHelper
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.events.MyLibraryItemChangedEvent
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl
import com.evsanor.pressreader.android.core.graphics.glide.pdf.page.PdfPageLoaderModel
import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.v2.events.DownloadEditModeEvent
import com.evsanor.pressreader.android.v2.events.MyLibraryItemSelectedEvent

import ep.odyssey.PdfDocument
import ep.odyssey.PdfDocumentController

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Disposing the passed CompositeDisposable ends every stream set up in init, and it is also handed
 * to the book and license helpers on click.
 */
class DownloadedNewspaperViewVM(
        newspaper: NewspaperIssueDescription,
        subscription: CompositeDisposable,
        baseUrl: String,
        pageWidth: Int,
        pageHeight: Int,
        selectedItemsObservable: Observable<Set<MyLibraryItem>>,
        isInEditModeObservable: Observable<Boolean>,
        openBookHelper: OpenBookHelper?,
        booksRepository: BooksRepository?
) : PublicationNewspaperVM(
    newspaper,
    subscription,
    baseUrl,
    pageWidth,
    pageHeight,
    false,
    false,
    false,
    NewspaperFilter.Mode.Downloaded
) {

    /**
     * Holds the latest value from the edit-mode stream and stays false until that stream first
     * emits.
     */
    private var isInEditMode: Boolean = false

    /**
     * Raw membership in the selected set, which can stay true while edit mode is off; isSelected()
     * applies the mask.
     */
    private var isSelected: Boolean = false

    override val isSmartEnabled: Boolean = false

    /**
     * A BehaviorSubject, so a view that binds late still gets the latest effective selection, but
     * nothing is replayed before one of the two streams emits.
     */
    val selected: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Fires after `newspaper` has already been replaced, so listeners read the new item.
     */
    val itemChanged: PublishSubject<MyLibraryItemChangedEvent.ItemChangeType> = PublishSubject.create()

    override val openBookHelper: OpenBookHelper? = openBookHelper
    override val booksRepository: BooksRepository? = booksRepository

    /**
     * A single builder reused by every createBitmap call.
     */
    private val thumbnailUrl = ThumbnailUrl()
    private val navigationController = ServiceLocator.getInstance().navigationController
    private val hotzoneController = ServiceLocator.getInstance().hotzoneController
    private val appConfiguration = ServiceLocator.getInstance().appConfiguration

    init {
        subscription.add(isInEditModeObservable.subscribe { isEditMode ->
            this@DownloadedNewspaperViewVM.isInEditMode = isEditMode
            // Clearing the raw flag on exit means that re-entering edit mode starts unselected
            // even if the selected-items stream does not emit again.
            if (!this@DownloadedNewspaperViewVM.isInEditMode) {
                this@DownloadedNewspaperViewVM.isSelected = false
                this@DownloadedNewspaperViewVM.selected.onNext(isSelected())
            }
        })

        subscription.add(selectedItemsObservable.subscribe { selectedItems ->
            val newspaperIsSelected = selectedItems.firstOrNull { item -> item.cid == newspaper.cid && item.issue.date == newspaper.issueDate } != null
            this@DownloadedNewspaperViewVM.isSelected = newspaperIsSelected
            this@DownloadedNewspaperViewVM.selected.onNext(isSelected())
        })

        // Only events for the same issue get through, and the handler runs on the main thread, so
        // the item swap and the itemChanged emission happen there.
        subscription.add(RxBus.getDefault().observerFor(MyLibraryItemChangedEvent::class.java)
                .filter { event -> isTheSameIssue(event.item as NewspaperIssueDescription) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
            this@DownloadedNewspaperViewVM.newspaper = event.item as NewspaperIssueDescription
            this@DownloadedNewspaperViewVM.itemChanged.onNext(event.type)
        })
    }

    /**
     * The checks run in priority order: sponsored beats everything, an available book shows no
     * ribbon, and a sample book shows SampleBook. Any other item shows New only when it is neither
     * opened nor a sample, so an unopened sample magazine gets None.
     */
    override val ribbonType: ThumbnailViewVM.RibbonType get() {
        if (isSponsored()) {
            return ThumbnailViewVM.RibbonType.Sponsored
        } else if (isBookAvailable) {
            return ThumbnailViewVM.RibbonType.None
        } else if (isSample() && isBook()) {
            return ThumbnailViewVM.RibbonType.SampleBook
        } else {
            return if (!isOpened() && !isSample()) ThumbnailViewVM.RibbonType.New else ThumbnailViewVM.RibbonType.None
        }
    }

    // Selection only counts while edit mode is on
    private fun isSelected(): Boolean = isInEditMode && isSelected

    /**
     * Returns a model for the image loader, and `when` takes the first matching branch, so the
     * document and book branches are tried before the general MyLibraryItem branch. A document
     * prefers its preview URL and otherwise builds a thumbnail URL, and a book builds a URL from
     * its preview. A PDF-backed item renders a page through a controller, and anything unmatched
     * or unresolved falls back to the parent.
     */
    override fun createBitmap(): Any? {
        when(newspaper) {
            is MyLibraryDocumentItem -> {
                val url = (newspaper as MyLibraryDocumentItem).previewUrl
                if (url != null) {
                    return GlideUrl(url)
                }

                // A missing legacy URL becomes an empty string before it goes to createAsPair, and
                // the item's own width selects which URL is used.
                val thumbnailUrlOld = ((newspaper as MyLibraryDocumentItem)).getThumbnailUrls((newspaper as MyLibraryDocumentItem).width) ?: ""
                val thumbnailUrlAndType = this.thumbnailUrl.createAsPair(
                    thumbnailUrlOld,
                    ThumbnailUrl.Parameters(
                        cid = newspaper.cid,
                        width = ImageSizeResolver.findNearestByWidth(pageWidth)
                    )
                )

                // When createAsPair yields null, this branch returns null rather than falling back
                // to the parent's bitmap.
                return thumbnailUrlAndType?.let { (thumbUrl, type) ->
                    GlideThumbnailUrl.thumbnailUrl(
                        thumbUrl,
                        type
                    )
                }
            }
            is MyLibraryBookItem -> {
                val thumbnailUrl = this.thumbnailUrl.create(
                    (newspaper as MyLibraryBookItem).previewUrl,
                    ThumbnailUrl.Parameters(
                        width = ImageSizeResolver.findNearestByWidth(pageWidth)
                    )
                )
                // A null or empty URL gives null here, again without the parent fallback.
                return if (thumbnailUrl.isNotNullNorEmpty()) GlideUrl(thumbnailUrl) else null
            }
            is MyLibraryItem -> {
                // All three conditions must hold before a controller is built, so an item that is
                // not yet ready skips PDF rendering.
                if (PdfDocument.isPDFSupported() && ((newspaper as MyLibraryItem)).hasPdf() && (newspaper as MyLibraryItem).isReady) {
                    val page = Page(1)
                    page.mItem = (newspaper as MyLibraryItem)
                    // The page rectangle spans the item's full width and height starting at the
                    // origin.
                    page.mRect = LayoutRect(0, 0, (newspaper as MyLibraryItem).width, (newspaper as MyLibraryItem).height)
                    val controller = PdfDocumentController((newspaper as MyLibraryItem), false)
                    // An invalid document leaves the `when` block and reaches the parent's
                    // createBitmap.
                    if (controller.isDocumentValid) {
                        return PdfPageLoaderModel(controller, page, false, true)
                    }
                }
            }
        }
        return super.createBitmap()
    }

    private fun isBook(): Boolean {
        return newspaper is MyLibraryBookItem
    }

    private fun isSponsored(): Boolean {
        return newspaper is MyLibraryItem && (newspaper as MyLibraryItem).isSponsored
    }

    private fun isOpened(): Boolean {
        return newspaper is MyLibraryItem && (newspaper as MyLibraryItem).isOpened
    }

    private fun isSample(): Boolean {
        return newspaper is MyLibraryItem && (newspaper as MyLibraryItem).isSample
    }

    /**
     * This is false whenever the repository is null, because `== true` treats a null result as not
     * available.
     */
    private val isBookAvailable: Boolean
        get() = newspaper is MyLibraryBookItem && booksRepository?.isBookAvailable(newspaper as MyLibraryBookItem) == true

    /**
     * Posts the inverse of the current effective selection without changing local state; the local
     * flag only updates when the selected-items stream echoes the change back. A non-library item
     * posts nothing.
     */
    private fun select() {
        if (newspaper is MyLibraryItem) {
            RxBus.getDefault().postEvent(MyLibraryItemSelectedEvent(newspaper as MyLibraryItem, !isSelected()))
        }
    }

    /**
     * The edit-mode event is posted first, but the toggle value comes from the state at posting
     * time, so it depends on whether isInEditMode has already turned true.
     */
    fun handleLongTap() {
        RxBus.getDefault().postEvent(DownloadEditModeEvent())
        select()
    }

    /**
     * In edit mode a click only toggles selection. Otherwise, when direct open is not allowed and
     * the service is online, the item opens through navigation by type. In the remaining cases a
     * book goes through the book helper and any other item goes through the license check into the
     * reader.
     */
    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
        if (isInEditMode) {
            select()
        } else {
            if (!allowDirectOpen && ServiceLocator.getInstance().serviceReachability.pressReaderOnline()) {
                when(newspaper) {
                    is MyLibraryDocumentItem -> {
                        OpenNewspaperHelper.openDocument(context as BaseActivity,
                                FeaturedContentEntity.Document(
                                        id = (newspaper as MyLibraryDocumentItem).cid,
                                        title = newspaper.title ?: "",
                                        readingDirection = (newspaper as MyLibraryDocumentItem).readingDirection
                                ))
                    }
                    is MyLibraryBookItem -> {
                        val args =  Bundle()
                        // The book id is null when the item has no book, and it is still put into
                        // the bundle.
                        args.putString("book_id", (newspaper as MyLibraryBookItem).book?.cid)
                        ServiceLocator.getInstance().navigationController.openBookDetailsFragment(NavigationController.getDialogRouter(context), args)
                    }
                    else -> {
                        // Without a dialog router the click does nothing.
                        val router = NavigationController.getDialogRouter(context)
                        if (router != null) {
                            ServiceLocator.getInstance()
                                    .navigationController
                                    .openNewOrder(router,
                                            newspaper.cid,
                                            newspaper.serviceName,
                                            newspaper.issueDate)
                        }
                    }
                }
            } else if (isBook()) {
                // A dialog router is required, yet the helper receives the main router, and
                // nothing happens when openBookHelper is null.
                if (NavigationController.getDialogRouter(context) != null) {
                    val helper = openBookHelper
                    helper?.openBookOrDownload(
                        newspaper as MyLibraryBookItem,
                        context as Activity,
                        NavigationController.getMainRouter(context),
                        subscription
                    )
                }
            } else {
                val activity = NavigationController.getActivity(context)
                if (activity != null) {
                    // A smart edition with hotspots enabled and an inactive hotzone status shows
                    // the expiry dialog, and the early return then skips the license check
                    // entirely.
                    if (appConfiguration!!.appMode!!.isSmartEdition && appConfiguration.features!!.isHotspotsEnable && !hotzoneController.getLastStatus().isActive()) {
                        AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.account_status))
                                .setMessage(context.getString(R.string.hotspot_expired_message))
                                .setCancelable(true)
                                .setOnCancelListener { dialog -> dialog.dismiss() }
                                .setPositiveButton(context.getString(R.string.btn_ok)) { dialog, which ->
                                    dialog.dismiss()
                                    // The router is looked up again when the button is pressed,
                                    // not when the dialog is built.
                                    val dialogRouter = NavigationController.getDialogRouter(context)
                                    navigationController.openHotspotMap(dialogRouter, "")
                                }
                                .show()
                        return
                    }
                    // The reader activity starts only from the callback that checkDownloadLicense
                    // invokes, and it casts the item to MyLibraryItem.
                    CheckLicenseHelper.checkDownloadLicense(activity, subscription, newspaper) {
                        val newspaperView = navigationController.getNewspaperView((newspaper as MyLibraryItem), null)
                        activity.startActivity(newspaperView)
                    }
                }
            }
        }
    }
}
