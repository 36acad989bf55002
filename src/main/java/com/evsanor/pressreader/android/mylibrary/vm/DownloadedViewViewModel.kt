/*
 * Backs a list of downloaded library items (newspaper issues and books) with an edit mode that
 * lets items be selected, locked against cleanup or deleted. Events from RxBus and the user's
 * actions feed the refresh subject. The chain built in the second init block responds to each
 * refresh: it updates the book catalog, reloads and filters the items, resolves any pending deep
 * link and publishes the list through items. The selection lives in selectedItemList, which
 * events, selectAll and unSelectAll change and each reload clears. initModel should run before the
 * first load, because reloadItems derives pageWidth and pageHeight from the sizes it stores.
 */
package com.evsanor.pressreader.android.mylibrary.vm

import androidx.lifecycle.MutableLiveData

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.mylibrary.GoToNewOrder
import com.evsanor.pressreader.android.mylibrary.GoToPageView
import com.evsanor.pressreader.android.mylibrary.MyLibraryNavigation
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase
import com.evsanor.pressreader.android.mylibrary.domain.UpdateMyLibraryBookItemsCatalog
import com.evsanor.pressreader.android.mylibrary.domain.UpdateSponsoredBooksUseCase
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.v2.events.DownloadEditModeEvent
import com.evsanor.pressreader.android.v2.events.MyLibraryItemSelectedEvent
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadedNewspaperViewVM

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

class DownloadedViewViewModel @Inject constructor(
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository,
    private val deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    private val updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    private val updateMyLibraryBookItemsCatalog: UpdateMyLibraryBookItemsCatalog,
    private val myLibraryCatalog: MyLibraryCatalog
) : BaseNewspapersViewViewModel() {

    /**
     * Emits true on DownloadEditModeEvent and false after every successful reload; each thumbnail
     * view model receives this same subject.
     */
    val editMode: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Each emission passes the live selectedItemList set itself, so a later add or clear changes a
     * set that observers already hold.
     */
    val selectedItems: BehaviorSubject<Set<MyLibraryItem>> = BehaviorSubject.create()
    /**
     * Gets Loading before the first load and whenever a service is added or removed, then Loaded
     * with the list after each reload.
     */
    val items: BehaviorSubject<Resource<List<NewspaperIssueDescription>>> =
        BehaviorSubject.create()
    val downloadedNavigation: BehaviorSubject<MyLibraryNavigation> =
        BehaviorSubject.create()
    val openMore: MutableLiveData<MyLibraryItem> = MutableLiveData()

    /**
     * Screen bounds that calculatePageSizeIfNeeded passes to calculatePageSize.
     */
    private var totalHeight: Int = 0
    private var totalWidth: Int = 0
    // Set once an item's preview has given the page size since the last initModel.
    private var isPageSizeCalculated = false
    private var viewMode: ViewMode? = null
    /**
     * Items of the most recent reload, before addRecentIssuesIfNeeded may prepend a newspaper;
     * selectAll copies from here.
     */
    private val allItems: MutableList<MyLibraryItem> = mutableListOf()
    private val selectedItemList: MutableSet<MyLibraryItem> = mutableSetOf()
    init {
        // This event only enters edit mode; leaving it goes through setEditMode or a reload.
        subscription += RxBus.getDefault().observerFor(DownloadEditModeEvent::class.java)
            .subscribe {
                editMode.onNext(true)
            }
        subscription += RxBus.getDefault().observerFor(MyLibraryItemSelectedEvent::class.java)
            .subscribe { event ->
                if (event.add) {
                    selectedItemList.add(event.item)
                } else {
                    selectedItemList.remove(event.item)
                }
                selectedItems.onNext(selectedItemList)
            }
    }

    /**
     * A subject with no value yet counts as not in edit mode.
     */
    private fun isInEditMode() = editMode.value == true
    var cid: String? = null
    var date: String? = null

    /**
     * Stores a deep-link target; the reload that finds both values uses it once and then clears
     * it.
     */
    fun init(cid: String?, date: String?) {
        this.cid = cid
        this.date = date
    }

    /**
     * Created with a default value, so the load chain runs once as soon as it subscribes, with no
     * explicit refresh.
     */
    private val refresh: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    fun setEditMode(value: Boolean) {
        editMode.onNext(value)
        // Leaving edit mode clears the set without emitting it, so selectedItems still holds the
        // same, now empty, instance.
        if (!isInEditMode()) {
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
     * On the io scheduler, sets the flag on every selected item and saves them in one batch, then
     * refreshes on the main thread; the reload also clears the selection.
     */
    fun lock(locked: Boolean) {
        val single = Completable.fromAction {
            selectedItemList.forEach { it.setPreventCleanup(locked) }
            MyLibraryItemDbAdapter.updatePreventCleanup(selectedItemList.toList())
        }
            .andThen(Single.just(Unit))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription.add(single.subscribe { refresh.onNext(Unit) })
    }

    fun deleteSelected() {
        // The use case receives the live selection set, and the refresh reloads the list once
        // deletion completes.
        subscription += deleteMyLibraryItemsUseCase.invoke(selectedItemList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                refresh.onNext(Unit)
            }
    }

    /**
     * Kotlin runs initializers in source order, so refresh, declared above, is already set when
     * this block subscribes to it.
     */
    init {
        subscription += RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                items.onNext(Resource.Loading())
                refresh.onNext(Unit)

            }

        subscription += RxBus.getDefault().observerFor(ServiceRemoved::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                items.onNext(Resource.Loading())
                refresh.onNext(Unit)
            }

        subscription += RxBus.getDefault().observerFor(MyLibraryCatalog.MylibraryUpdateEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refresh.onNext(Unit)
            }
        subscription += RxBus.getDefault().observerFor(MyLibraryCatalog.MyLibraryEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refresh.onNext(Unit)
            }

        // Loading is only emitted once both the sponsored-book update and the thumbnail base URL
        // request have completed, so baseUrl is set, when it could be fetched, before any
        // thumbnail view model is built from the loaded list.
        subscription += updateSponsoredBooks()
            .zipWith(thumbnailUrl.onErrorReturnItem("")) { _, _ ->
                items.onNext(Resource.Loading())
            }.flatMapPublisher {
                // With LATEST, refreshes that pile up while downstream is busy collapse to the
                // newest one.
                refresh.toFlowable(BackpressureStrategy.LATEST).flatMapSingle {
                    updateMyLibraryBookItemsCatalog.invoke()
                        .flatMap {
                            reloadItems().doOnSuccess { handleDeepLinkNavigation(it) }
                                .doOnSuccess { editMode.onNext(false) }
                        }
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                items.onNext(Resource.Loaded(it))
            }, { })
    }

    /**
     * Stores the bounds and resets isPageSizeCalculated, so the next reload recalculates the page
     * size from its first measurable item.
     */
    fun initModel(preferredWidth: Int, totalWidth: Int, totalHeight: Int) {
        this.totalWidth = totalWidth
        this.totalHeight = totalHeight
        pageWidth = preferredWidth
        // Height starts at a 1.29 aspect ratio of the width, so a preferred width of 100 gives
        // 129, until an item with a known preview size recalculates it.
        pageHeight = (pageWidth * 1.29f).toInt()
        isPageSizeCalculated = false
    }

    fun myLibraryItems(): List<MyLibraryItem> = myLibraryCatalog.getItems()

    private fun handleDeepLinkNavigation(items: List<NewspaperIssueDescription>) {
        // Runs only when both cid and date are set; if date is null, cid stays and keeps filtering
        // later reloads.
        cid?.let { cid ->
            date?.let { date ->
                items.find {
                    // An item matches only if it is a MyLibraryItem whose date string equals date
                    // exactly, so a book or a differently formatted date falls back to
                    // GoToNewOrder.
                    it.cid == cid && (it as? MyLibraryItem)?.issueDateString == date
                }.let { libraryItem ->
                    if (libraryItem == null) {
                        GoToNewOrder(cid, date, true)
                    } else GoToPageView(libraryItem as MyLibraryItem)
                }.let {
                    downloadedNavigation.onNext(it)
                }
                this.cid = null
                this.date = null
            }
        }
    }

    /**
     * Runs on the io scheduler as part of the refresh chain and resets selection and allItems
     * before reading the catalog.
     */
    private fun reloadItems(): Single<List<NewspaperIssueDescription>> {
        return Single.fromCallable {
            selectedItemList.clear()
            allItems.clear()
            return@fromCallable myLibraryItems()
                .filter { cid != null && (it as MyLibraryItem).cid == cid || cid == null }
                .sortedByDescending { it.id }
        }.map {
            it.forEach { item ->
                if (item.previewWidth == 0 || item.previewHeight == 0) {
                    Page.getFirstPageRect(item)?.let { rect ->
                        item.width = rect.width
                        item.height = rect.height
                    }
                }
                if (item.previewWidth != 0 && item.previewHeight != 0)
                    calculatePageSizeIfNeeded(item)
            }
            allItems.addAll(it)
            addRecentIssuesIfNeeded(it)
        }
    }

    // For a single publication, prepends the newspaper when none of the downloaded issues is its latest one
    private fun addRecentIssuesIfNeeded(issues: List<MyLibraryItem>):
            List<NewspaperIssueDescription> {
        var items: List<NewspaperIssueDescription> = issues
        // Applies only when the list holds exactly one publication; an empty list gives zero
        // distinct cids and is returned unchanged.
        if (issues.distinctBy { it.cid }.size == 1) {
            val item = issues.find { it !is MyLibraryBookItem }
            val cid = item?.cid
            val newspaper = if (item != null && cid != null) {
                ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)
            } else null
            newspaper?.let {
                items = issues.find {
                    // For example, issues dated the 1st and 2nd with the latest issue on the 3rd
                    // give no match, so the newspaper goes first.
                    it.issue.date.time >= newspaper.latestIssueDate.time
                }?.let {
                    issues
                } ?: listOf(newspaper) + issues
            }
        }
        return items
    }

    fun openItem(cid: MyLibraryItem) {
        // Hands the item to observers of openMore, assigning on the calling thread.
        this.openMore.value = cid
    }

    private fun calculatePageSizeIfNeeded(item: MyLibraryItem) {
        // The first measurable item after initModel sets pageWidth and pageHeight from its aspect
        // ratio, capped to the screen; later items and reloads keep them.
        if (!isPageSizeCalculated) {
            calculatePageSize(item, totalWidth, totalHeight)
            isPageSizeCalculated = true
        }
    }

    /**
     * Each thumbnail gets baseUrl, pageWidth and pageHeight as they are at build time, and shares
     * the editMode and selectedItems subjects.
     */
    override fun buildThumbnailViewVM(
        newspaper: NewspaperIssueDescription,
        subscription: CompositeDisposable
    ): DownloadedNewspaperViewVM =
        DownloadedNewspaperViewVM(
            newspaper,
            subscription,
            baseUrl,
            pageWidth,
            pageHeight,
            selectedItems,
            editMode,
            openBookHelper,
            booksRepository
        )

    fun onViewModeChanged(mode: ViewMode) {
        this.viewMode = mode
    }

    /**
     * True only when the latest value of items carries a non-empty list.
     */
    fun hasItems(): Boolean = items.value?.data()?.isNotEmpty() == true

    /**
     * Every read builds a new request for the preferred service, and a success overwrites baseUrl
     * as a side effect.
     */
    private val thumbnailUrl: Single<String>
        get() = ClientConfigService.getThumbnailUrl(
            ServiceLocator.getInstance().serviceManager.preferredService
        ).doOnSuccess { baseUrl = it }

    private fun updateSponsoredBooks(): Single<Unit> {
        // Reads the catalog's current items when the chain is built in init, before any refresh.
        return updateSponsoredBooksUseCase.invoke(myLibraryCatalog.getItems())
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every RxBus and loading subscription this class added to subscription.
        subscription.clear()
    }

    fun cleanTimeLimitedPublications() = myLibraryCatalog.autoCleanUp()
    fun getItemsSize(): Int = items.value?.data()?.size ?: 0
}
