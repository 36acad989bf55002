/*
 * Backs a list of downloaded library items with edit mode, selection, locking and deletion, and
 * publishes its state to the view through the items, editMode and selectedItems subjects.
 * initModel must run first: it records the screen size and a starting page size, then loads the
 * thumbnail base URL and the items together. Each reload clears the selection, refreshes the
 * catalog and sorts the items newest issue first. The first item with a known preview size then
 * sets the page size. Bus events turn on edit mode, toggle single items and reload the list when
 * the catalog changes.
 */
package com.evsanor.pressreader.android.oem.publications.vm

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.v2.events.DownloadEditModeEvent
import com.evsanor.pressreader.android.v2.events.MyLibraryItemSelectedEvent
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadedNewspaperViewVM
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject

class OemDownloadedViewViewModel @Inject constructor(
    private val myLibraryCatalog: MyLibraryCatalog,
    private val serviceManager: ServiceManager,
    private val deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase) : BaseNewspapersViewViewModel() {

    private var totalWidth = 0
    private var totalHeight = 0
    // Set once an item's preview has given the page size since the last initModel.
    private var isPageSizeCalculated = false

    private var isInEditMode = false
    val editMode = BehaviorSubject.create<Boolean>()
    val selectedItems = BehaviorSubject.create<Set<MyLibraryItem>>()
    val items = BehaviorSubject.create<List<MyLibraryItem>>()
    val visibleItems = BehaviorSubject.create<Int>()

    private val allItems = CopyOnWriteArrayList<MyLibraryItem>()
    private val selectedItemList = CopyOnWriteArraySet<MyLibraryItem>()

    /**
     * These subscriptions go into the base class container, so they end when the view model is
     * cleared.
     */
    init {
        subscription.add(RxBus.getDefault().observerFor(DownloadEditModeEvent::class.java)
            .subscribe {
                setEditMode(true)
            })

        // Each selection event adds or removes one item and republishes the whole set; the same
        // mutable set instance is emitted every time.
        subscription.add(RxBus.getDefault().observerFor(MyLibraryItemSelectedEvent::class.java)
            .subscribe {
                if (it.add)
                    selectedItemList.add(it.item)
                else
                    selectedItemList.remove(it.item)

                selectedItems.onNext(selectedItemList)
            })

        // Any catalog event reloads the items on an IO thread and publishes them on the main
        // thread; the reload also empties the current selection.
        subscription.add(RxBus.getDefault().observerFor(MyLibraryCatalog.MyLibraryEvent::class.java)
            .subscribe {
                reloadItems()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { items.onNext(it) }
            }
        )
    }


    /**
     * Leaving edit mode drops the selection, but no empty set is published to selectedItems here.
     */
    fun setEditMode(value : Boolean) {
        isInEditMode = value
        editMode.onNext(value)
        if (!isInEditMode) {
            selectedItemList.clear()
        }
    }

    fun selectAll() {
        selectedItemList.addAll(allItems)
        selectedItems.onNext(selectedItemList)
    }

    fun unSelectAll() {
        selectedItemList.clear()
        selectedItems.onNext(selectedItemList)
    }


    /**
     * Sets isPreventCleanup on every selected item and writes those items to the database before
     * reloading, because the reload clears the selection that the write reads; afterwards edit
     * mode is turned off and the new list is published.
     */
    fun lock(value: Boolean) {
        subscription.add(Completable.fromAction {
            selectedItemList.forEach {
                it.isPreventCleanup = value
            }
            MyLibraryItemDbAdapter.updatePreventCleanup(selectedItemList.toList())

        }.andThen(reloadItems())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { list ->
                isInEditMode = false
                editMode.onNext(isInEditMode)
                items.onNext(list)
            }
        )
    }

    /**
     * The use case deletes the selected items, then a reload fetches the remaining ones and clears
     * the selection, and edit mode is turned off with the new list.
     */
    fun deleteSelected() {
        subscription.add(deleteMyLibraryItemsUseCase.invoke(selectedItemList)
            .flatMap { reloadItems() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { list ->
                isInEditMode = false
                editMode.onNext(isInEditMode)
                items.onNext(list)
            }
        )
    }

    /**
     * Starts with a page height of 1.29 times the width (200 wide gives 258 high) until an item's
     * preview replaces it. The list reaches the returned subject only once both the thumbnail URL
     * and the items have arrived, with baseUrl set before the list goes out.
     */
    fun initModel(
        preferredWidth: Int,
        totalWidth: Int,
        totalHeight: Int): Observable<List<MyLibraryItem>> {

        this.totalWidth = totalWidth
        this.totalHeight = totalHeight

        pageWidth = preferredWidth
        pageHeight = (pageWidth * 1.29f).toInt()
        isPageSizeCalculated = false

        subscription.add(ClientConfigService.getThumbnailUrl(serviceManager.primaryService)
                .zipWith(reloadItems()) {thumbnailUrl, list ->
                    Pair(thumbnailUrl, list)
                }
                .map {
                    baseUrl = it.first
                    it.second
                }
                .subscribeOn(Schedulers.io())
                .subscribe { items.onNext(it) }
        )

        return items
    }

    /**
     * Reads the current baseUrl and page size, so thumbnails built before initModel's load
     * finishes get the starting values.
     */
    override fun buildThumbnailViewVM(newspaper: NewspaperIssueDescription,
                                      subscription: CompositeDisposable) : DownloadedNewspaperViewVM =
        DownloadedNewspaperViewVM(newspaper, subscription, baseUrl, pageWidth, pageHeight,
            selectedItems, editMode, null, null)

    /**
     * Clearing selectedItemList here means every reload, including those after lock and delete,
     * empties the selection.
     */
    private fun reloadItems(): Single<List<MyLibraryItem>> {
        return Single.fromCallable {
            selectedItemList.clear()
            allItems.clear()
            myLibraryCatalog.resetLoaded()
            myLibraryCatalog.items.sortedByDescending { item -> item.issueDate }

        }.map {
                //Some items may have 0 preview size - take it from the first page rect and recalculate page size if needed
                it.forEach {
                    if (it.previewWidth == 0 || it.previewHeight == 0) {
                        val rect = Page.getFirstPageRect(it)
                        if (rect != null) {
                            it.width = rect.width
                            it.height = rect.height
                        }
                    }
                    // Items whose preview size is still zero after the first-page fallback are not
                    // used for page sizing.
                    if (it.previewWidth != 0 && it.previewHeight != 0)
                        calculatePageSizeIfNeeded(it)
                }

                // allItems is replaced by the freshly sorted list, so selectAll covers exactly the
                // items from the last load.
                allItems.addAll(it)
                it
        }
        .subscribeOn(Schedulers.io())
    }

    private fun calculatePageSizeIfNeeded(item: MyLibraryItem) {
        // The first item with a known preview size after initModel sets the page size from its
        // aspect ratio, capped to the screen; later items and reloads keep it.
        if (!isPageSizeCalculated) {
            calculatePageSize(item, totalWidth, totalHeight)
            isPageSizeCalculated = true
        }
    }
}
