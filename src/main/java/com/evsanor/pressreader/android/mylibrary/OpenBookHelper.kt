/*
 * Opens a book from My Library, either from what is stored on the device or after online checks.
 * First it checks connectivity. Offline, it reuses the stored library item and its license.
 * Online, it makes sure the book is purchased or free, fetches content details, gets, creates or
 * renews a license, and then updates or inserts the matching library item. The public
 * openBookOrDownload entry points run these Single chains on the io scheduler behind a progress
 * dialog. Back on the main thread they show any renewal message before starting the reader or a
 * download. Item state lives in the catalog from ServiceLocator, is saved through
 * MyLibraryItemDbAdapter and is announced on RxBus, and errors are turned into dialogs, a popup or
 * a toast.
 */
package com.evsanor.pressreader.android.mylibrary

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.CheckLicenseHelper
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseStatus
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.events.BookDownloadComplete
import com.evsanor.pressreader.android.core.events.MyLibraryItemChangedEvent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.BookPurchasePopup
import com.evsanor.pressreader.android.view.rx.RxProgressDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import timber.log.Timber

/**
 * The repository is used for all network license, purchase and availability calls, and the service
 * manager is used only by isOffline.
 */
class OpenBookHelper @Inject constructor(
    private val booksRepository: BooksRepository,
    private val serviceManager: ServiceManager
) {

    /**
     * Result handed to the UI: the stored item to open or download, and the license together with
     * any renewal message to show first.
     */
    data class OpenBookDetails(
        val myLibraryBookItem: MyLibraryBookItem,
        val licenseWithMessage: LicenseeWithMessage
    )

    /**
     * Each branch ends in startDownloadingIfNeeded, so the returned Single completes only once the
     * item is ready or its download finishes. An existing item with a license is refreshed when
     * online if it has expired, wiped if its content id changed, and otherwise reused. Without an
     * item or license, a new license is created.
     */
    fun getOpenBookDetails(book: Book, isSample: Boolean): Single<OpenBookDetails> {
        val bookItem = getMyLibraryBookItem(book)
        /**
         * The sample flag is sticky: a stored sample item opens as a sample even when isSample is
         * false, e.g. stored isSample=true and argument false gives openSample=true.
         */
        val openSample = bookItem?.isSample == true || isSample
        val license = bookItem?.license
        return when {
            bookItem != null && license != null -> {
                when {
                    // Expiry is only checked online; offline an expired stored license falls
                    // through to the else branch and is reused.
                    !isOffline() && isExpired(license) -> {
                        booksRepository.createLicense(book, openSample)
                            .flatMap {
                                getMyLibraryBookItemOrCreate(book, it, openSample)
                                    .flatMap { myLibraryBookItem ->
                                        startDownloadingIfNeeded(
                                            myLibraryBookItem,
                                            it,
                                            openSample
                                        )
                                    }
                            }

                    }
                    !isOffline() && contentIdHasChanged(bookItem, book) -> {
                        // fromCallable defers the wipe until subscription, so it runs on the
                        // subscribing scheduler and before the item is updated with the license.
                        Single.fromCallable {
                            dropBookContent(book)
                        }.flatMap {
                            getMyLibraryBookItemOrCreate(book, license, openSample)
                                .flatMap { myLibraryBookItem ->
                                    startDownloadingIfNeeded(
                                        myLibraryBookItem,
                                        license,
                                        openSample
                                    )
                                }
                        }
                    }
                    else -> {
                        getMyLibraryBookItemOrCreate(book, license, openSample)
                            .flatMap { myLibraryBookItem ->
                                startDownloadingIfNeeded(
                                    myLibraryBookItem,
                                    license,
                                    openSample
                                )
                            }
                    }
                }
            }
            else -> {
                // This path creates a license directly with no purchase check, unlike
                // getLicenseOrCreate.
                booksRepository.createLicense(book, openSample)
                    .flatMap {
                        getMyLibraryBookItemOrCreate(book, it, openSample)
                            .flatMap { myLibraryBookItem ->
                                startDownloadingIfNeeded(
                                    myLibraryBookItem,
                                    it,
                                    openSample
                                )
                            }
                    }
            }
        }
    }

    /**
     * Full-book open path. Online, it always runs purchaseBook with isSample false, then content,
     * a freshly created license, removal of any stored sample, and storing the item as a full
     * book. Offline, it returns the stored item and license with no message.
     */
    fun openBookOrDownload(
        book: Book,
        bookContentAvailability: BookContentAvailability,
        activity: Activity,
        routerFragment: RouterFragment?,
        compositeDisposable: CompositeDisposable
    ) {
        val disposable = openBookDependingOnConnection(book)
            .flatMap { openBookDependingOnService ->
                when (openBookDependingOnService) {
                    is OpenBookDependingOnService.Offline -> {
                        Single.just(
                            OpenBookDetails(
                                openBookDependingOnService.myLibraryBookItem,
                                LicenseeWithMessage(openBookDependingOnService.license)
                            )
                        )
                    }
                    is OpenBookDependingOnService.Online -> {
                        // purchaseBook looks up availability: Available passes, Free buys the
                        // product, Paid fails with PaidBookException and NoProducts fails with a
                        // renew or not-available exception.
                        purchaseBook(book, false)
                            .flatMap {
                                // The book passed in is reused when it already has content;
                                // otherwise its details are fetched by cid.
                                getBookWithContent(book)
                            }
                            .flatMap { bookWithContent ->
                                createLicense(bookWithContent, false)
                                    .map { bookWithContent to it }
                            }
                            .doOnSuccess { (bookWithContent, _) ->
                                dropSampleIfNeeded(bookWithContent)
                            }
                            .flatMap { (bookWithContent, licensee) ->
                                getMyLibraryBookItemOrCreate(bookWithContent, licensee.license, false)
                                    .map { it to licensee }
                            }
                            .map { (myLibraryBookItem, licensee) ->
                                OpenBookDetails(myLibraryBookItem, licensee)
                            }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxProgressDialog(activity))
            .subscribe({ openBookDetails ->
                showMessageIfNeeded(activity, routerFragment, openBookDetails) {
                    // Runs after the renewal dialog is closed, or at once when there is no
                    // message. The private overload opens the reader if the item is ready, else
                    // starts a download.
                    openBookOrDownload(openBookDetails.myLibraryBookItem, activity)
                }
            }, { throwable ->
                Timber.e(TAG, throwable.message ?: "")
                // Known exception types become specific dialogs; anything else becomes a toast.
                handleOpenOrDownloadBookThrowable(activity, routerFragment, throwable)
            })

        // The chain is tied to the caller's CompositeDisposable, so clearing it cancels the
        // request and its progress dialog.
        compositeDisposable.add(disposable)
    }

    /**
     * Opens the full book through getLicenseOrCreate, which has no forced purchase step, then
     * opens the reader or downloads once any message is closed.
     */
    fun openBookOrDownload(
        book: Book,
        activity: Activity,
        routerFragment: RouterFragment?,
        compositeDisposable: CompositeDisposable
    ) {
        openBook(book, false, activity, routerFragment, { openBookDetails ->
            openBookOrDownload(openBookDetails.myLibraryBookItem, activity)
        }, compositeDisposable)

    }

    /**
     * Availability is looked up first, then passed to the Book overload along with the item's
     * book.
     */
    fun openBookOrDownload(
        myLibraryBookItem: MyLibraryBookItem,
        activity: Activity,
        routerFragment: RouterFragment?,
        compositeDisposable: CompositeDisposable
    ) {
        val disposable = booksRepository
            .getBookContentAvailability(myLibraryBookItem.book)
            .onErrorReturn {
                // A failed availability lookup is logged and replaced by NoProducts, so the open
                // still proceeds.
                Timber.e(it)
                BookContentAvailability.NoProducts
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookContentAvailability ->
                openBookOrDownload(
                    myLibraryBookItem.book!!,
                    bookContentAvailability,
                    activity, routerFragment, compositeDisposable
                )
            }, { throwable -> handleOpenOrDownloadBookThrowable(activity, routerFragment, throwable) })

        compositeDisposable.add(disposable)
    }

    /**
     * Shared runner for the internal Single-returning openBookOrDownload: io scheduler, progress
     * dialog, optional renewal message, then the caller's doOnMessageClose callback.
     */
    internal fun openBook(
        book: Book,
        isSample: Boolean,
        activity: Activity,
        routerFragment: RouterFragment?,
        doOnMessageClose: (OpenBookDetails) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val disposable = openBookOrDownload(book, isSample)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxProgressDialog(activity))
            .subscribe({ openBookDetails ->
                showMessageIfNeeded(activity, routerFragment, openBookDetails) {
                    doOnMessageClose(openBookDetails)
                }
            }, { throwable ->
                Timber.e(TAG, throwable.message ?: "")
                handleOpenOrDownloadBookThrowable(activity, routerFragment, throwable)
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Online, it gets content, gets a license through getLicenseOrCreate, removes a stored sample
     * only when the full book is requested, and stores the item with the new license and sample
     * flag. Offline, it returns the stored item and license unchanged with no message.
     */
    internal fun openBookOrDownload(book: Book, isSample: Boolean): Single<OpenBookDetails> {
        return openBookDependingOnConnection(book)
            .flatMap { openBookDependingOnService ->
                when (openBookDependingOnService) {
                    is OpenBookDependingOnService.Online -> {
                        getBookWithContent(book)
                            .flatMap { bookWithContent ->
                                getLicenseOrCreate(bookWithContent, isSample)
                                    .map { bookWithContent to it }
                            }
                            .doOnSuccess { (bookWithContent, _) ->
                                if (!isSample) dropSampleIfNeeded(bookWithContent)
                            }
                            .flatMap { (bookWithContent, licensee) ->
                                getMyLibraryBookItemOrCreate(bookWithContent, licensee.license, isSample)
                                    .map { it to licensee }
                            }
                            .map { (myLibraryBookItem, licensee) ->
                                OpenBookDetails(myLibraryBookItem, licensee)
                            }
                    }
                    is OpenBookDependingOnService.Offline -> {
                        Single.just(
                            OpenBookDetails(
                                openBookDependingOnService.myLibraryBookItem,
                                LicenseeWithMessage(openBookDependingOnService.license)
                            )
                        )
                    }
                }
            }
    }

    /**
     * Chooses how to get a license from the stored item. Example: a stored sample item with
     * isSample=false goes through purchase and a new full license, even if its license has also
     * expired.
     */
    internal fun getLicenseOrCreate(book: Book, isSample: Boolean): Single<LicenseeWithMessage> {
        val bookItem = getMyLibraryBookItem(book)
        val license = bookItem?.license
        return when {
            bookItem != null && license != null -> {
                // Branches are tested in order, so a sample-to-full upgrade wins over expiry, and
                // expiry wins over a content id change.
                when {
                    bookItem.isSample && !isSample -> {
                        // The purchase step must succeed before a new full license is created; a
                        // Paid book stops here with PaidBookException.
                        purchaseBook(book, false)
                            .flatMap {
                                createLicense(book, isSample)
                            }
                    }
                    // It first tries a brand-new license with the item's sample flag; any failure
                    // falls back to the renewal flow.
                    isExpired(license) -> {
                        createLicense(bookItem)
                            .onErrorResumeNext {
                                renewLicense(bookItem)
                            }
                    }
                    // The stored content is wiped and the license is renewed, but the stored
                    // license is kept; only the renewal message from the result is used. The else
                    // branch does the same without the wipe.
                    contentIdHasChanged(bookItem, book) -> {
                        Single.fromCallable {
                            dropBookContent(book)
                        }.flatMap {
                            renewLicense(bookItem)
                                .map { it.copy(license = license) }
                        }
                    }

                    else -> renewLicense(bookItem)
                        .map { it.copy(license = license) }
                }
            }
            else -> {
                // No stored item or no stored license: purchase (skipped for samples), then
                // create. If creation fails and an item exists without a license, the item is
                // renewed instead; otherwise the error is passed on.
                purchaseBook(book, isSample)
                    .flatMap {
                        createLicense(book, isSample)
                            .onErrorResumeNext { throwable ->
                                bookItem?.let { renewLicense(it) } ?: Single.error(throwable)
                            }
                    }
            }
        }
    }

    /**
     * Does nothing when there is no stored item or it is already a full book. A sample item has
     * its download stopped, storage cleared and state reset, and is saved as non-sample. A
     * SAMPLE_REMOVED event lets library views refresh.
     */
    internal fun dropSampleIfNeeded(book: Book) {
        val bookItem = getMyLibraryBookItem(book)

        if (bookItem != null && bookItem.isSample) {
            bookItem.stopDownloading()
            bookItem.cleanUpStorage()
            bookItem.correctState()
            bookItem.resetState()
            // The flag is cleared before the database update, so the saved row already shows a
            // full book.
            bookItem.isSample = false
            MyLibraryItemDbAdapter.update(bookItem)

            RxBus.getDefault().postEvent(
                MyLibraryItemChangedEvent(
                    bookItem,
                    MyLibraryItemChangedEvent.ItemChangeType.SAMPLE_REMOVED
                )
            )
        }
    }

    /**
     * Same wipe as dropSampleIfNeeded, but it keeps the sample flag and posts no event; a missing
     * item is ignored.
     */
    private fun dropBookContent(book: Book) {
        getMyLibraryBookItem(book)?.let { bookItem ->
            bookItem.stopDownloading()
            bookItem.cleanUpStorage()
            bookItem.correctState()
            bookItem.resetState()

            MyLibraryItemDbAdapter.update(bookItem)
        }
    }

    /**
     * Looks up the shared catalog by issueId; the safe cast returns null when the entry is not a
     * book item.
     */
    private fun getMyLibraryBookItem(book: Book): MyLibraryBookItem? {
        return ServiceLocator.getInstance()
            .myLibraryCatalog
            .findItem(book.issueId) as? MyLibraryBookItem
    }

    /**
     * The work happens when the function is called, not on subscription, because the Single is
     * built from an already computed item. Existing items get URLs, license, sample flag and
     * online expiry updated and are saved. Otherwise a new item is inserted, given the returned
     * row id and added to the catalog.
     */
    internal fun getMyLibraryBookItemOrCreate(
        book: Book,
        license: License?,
        openSample: Boolean
    ): Single<MyLibraryBookItem> {
        var myLibraryBookItem = getMyLibraryBookItem(book)

        myLibraryBookItem?.let {
            updateUrls(it, license, openSample)
            updateExpirationDateIfOnline(it)
            MyLibraryItemDbAdapter.update(it)
        }

        if (myLibraryBookItem == null) {
            myLibraryBookItem = MyLibraryBookItem(book, license)
            updateUrls(myLibraryBookItem, license, openSample)
            updateExpirationDateIfOnline(myLibraryBookItem)
            // The item keeps the row id returned by insert before it is added to the shared
            // catalog.
            val id = MyLibraryItemDbAdapter.insert(myLibraryBookItem)
            myLibraryBookItem.id = id

            (ServiceLocator.getInstance().myLibraryCatalog).add(myLibraryBookItem, false)
        }
        return Single.just(myLibraryBookItem)
    }

    /**
     * A null license leaves the item untouched, including its sample flag. This does not save to
     * the database; callers save it.
     */
    private fun updateUrls(
        bookItem: MyLibraryBookItem,
        license: License?,
        openSample: Boolean
    ) {
        if (license != null) {
            // The license URL list is replaced rather than appended to, so it holds exactly one
            // publication reference afterwards.
            bookItem.licenseUrls.clear()
            bookItem.addLicenseUrl(license.getPublicationRef())
            bookItem.isSample = openSample
            // The renew error set by a failed purchase in renewLicense is cleared here, and a
            // catalog event is posted only when it was actually set.
            if (bookItem.renewError()) {
                bookItem.setRenewError(false)
                RxBus.getDefault().postEvent(MyLibraryCatalog.MyLibraryEvent())
            }
            bookItem.license = license
        }
    }

    /**
     * Ready items return at once. Items already downloading wait for their completion event. Any
     * other item starts a download and then waits.
     */
    internal fun startDownloadingIfNeeded(
        myLibraryBookItem: MyLibraryBookItem,
        license: License,
        isSample: Boolean
    ): Single<OpenBookDetails> {
        return when {
            myLibraryBookItem.isReady -> {
                Single.just(
                    OpenBookDetails(
                        myLibraryBookItem,
                        LicenseeWithMessage(license)
                    )
                )
            }
            // Waiting instead of starting again avoids a second download of the same item.
            myLibraryBookItem.isDownloading -> getDownloadingObserver(
                myLibraryBookItem,
                license,
                isSample
            )
            else -> Single.fromCallable { myLibraryBookItem.download(false) }
                .flatMap { getDownloadingObserver(myLibraryBookItem, license, isSample) }
        }
    }

    /**
     * Listens on RxBus for BookDownloadComplete, keeps only events for this item, refreshes the
     * stored item with the license and emits the first match. firstOrError fails if the bus stream
     * ends before a match arrives.
     */
    private fun getDownloadingObserver(
        myLibraryBookItem: MyLibraryBookItem,
        license: License,
        isSample: Boolean
    ): Single<OpenBookDetails> {
        return RxBus.getDefault()
            .observerFor<BookDownloadComplete>(BookDownloadComplete::class.java)
            .filter { it.myLibraryItem == myLibraryBookItem }
            .flatMapSingle { getMyLibraryBookItemOrCreate(myLibraryBookItem.book!!, license, isSample) }
            .map { OpenBookDetails(it, LicenseeWithMessage(license)) }
            .firstOrError()
    }

    /**
     * The reader is started only when the item is ready and has a book; otherwise a download is
     * started and nothing is opened yet.
     */
    private fun openBookOrDownload(myLibraryBookItem: MyLibraryBookItem, activity: Activity) {
        val book = myLibraryBookItem.book
        if (myLibraryBookItem.isReady && book != null) {
            val intent =
                ServiceLocator.getInstance().navigationController.getBookReaderView(
                    book,
                    false
                )
            activity.startActivityForResult(intent, 10001)
        } else {
            myLibraryBookItem.download(false)
        }
    }

    private fun isExpired(license: License): Boolean {
        // A license with no end date counts as time 0, so it is always treated as expired, e.g.
        // end=null gives now > 0, which is true.
        return Calendar.getInstance().time.time > (license.rights.end?.time ?: 0L)
    }

    /**
     * Returns true only when both the stored and the incoming content ids are non-null and differ,
     * so a missing id on either side never triggers a content wipe.
     */
    private fun contentIdHasChanged(myLibraryBookItem: MyLibraryBookItem, book: Book): Boolean {
        myLibraryBookItem.book?.let { bookItem ->
            if (bookItem.content?.contentId != null && book.content?.contentId != null) {
                return bookItem.content?.contentId != book.content?.contentId
            }
        }
        return false
    }

    /**
     * A null book fails with an error Single instead of throwing.
     */
    internal fun getBookWithContent(book: Book?): Single<Book> {
        return book?.let {
            val storedBook = book.content?.let {
                Single.just(book)
            } ?: run {
                booksRepository.getBookDetails(book.cid)
            }

            storedBook
        } ?: Single.error(Exception("Book can not be null."))
    }

    private fun handleOpenOrDownloadBookThrowable(
        activity: Activity,
        routerFragment: RouterFragment?,
        throwable: Throwable
    ) {
        when (throwable) {
            is PaidBookException -> {
                // The purchase popup needs the router fragment's view; with no fragment or no
                // view, nothing is shown for this error.
                routerFragment?.view?.let {
                    BookPurchasePopup.show(
                        it,
                        BookPurchasePopup.Content.Catalog
                    )
                }
            }
            is BookNotAvailableException,
            is RenewBookFailedException,
            is BookCanNotBeOpenedOfflineException -> {
                // These three errors all show the same license-expired dialog, which offers the
                // hotspot map or close.
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.books_license_expired_title))
                    .setMessage(activity.getString(R.string.books_license_expired_message))
                    .setPositiveButton(
                        activity.getString(R.string.books_license_expired_button_open_map)
                    ) { di, _ ->
                        di.dismiss()
                        ServiceLocator.getInstance().navigationController.openHotspotMap(
                            routerFragment,
                            null
                        )
                    }
                    .setNegativeButton(
                        activity.getString(R.string.close)
                    ) { di, _ -> di.dismiss() }
                    .show()
            }
            is BookDownloadingLimitException -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.books_downloading_limit_message)
                    .setNegativeButton(
                        activity.getString(R.string.btn_ok)
                    ) { di, _ -> di.dismiss() }
                    .show()

                // The limit dialog is also recorded as an analytics event.
                ServiceLocator.getInstance().analyticsTracker.PR_BookLimitMessage()
            }
            else -> {
                // Any other error is shown as a short toast with its message.
                Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Any renewal message is shown before continuing. Placeholders are filled from args, e.g.
     * default "Valid {days} days" with args days=3 gives "Valid 3 days". Only the close button
     * runs doOnMessageClose; the map button opens the hotspot map instead and the book is not
     * opened.
     */
    private fun showMessageIfNeeded(
        activity: Activity,
        routerFragment: RouterFragment?,
        openBookDetails: OpenBookDetails,
        doOnMessageClose: () -> Unit
    ) {
        val renewMessage = openBookDetails.licenseWithMessage.bookRenewLicenseMessage
        if (renewMessage != null) {
            var message = renewMessage.defaultValue

            renewMessage.args?.let { args ->
                args.forEach {
                    // Every occurrence of each {key} is replaced; keys without a placeholder are
                    // ignored.
                    message = message.replace("{" + it.key + "}", it.value)
                }
            }

            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(
                    activity.getString(R.string.books_license_expired_button_open_map)
                ) { di, _ ->
                    di.dismiss()
                    routerFragment?.let {
                        ServiceLocator.getInstance().navigationController.openHotspotMap(
                            it,
                            null
                        )
                    }
                }
                .setNegativeButton(
                    activity.getString(R.string.close)
                ) { di, _ ->
                    doOnMessageClose.invoke()
                    di.dismiss()
                }
                .show()
        } else {
            // With no message, the caller continues at once.
            doOnMessageClose.invoke()
        }
    }

    /**
     * Creates a new license with the item's own sample flag and applies it to the item in memory
     * through updateUrls, attaching the optional renewal message.
     */
    private fun createLicense(
        bookItem: MyLibraryBookItem,
        renewLicenseMessage: BookRenewLicenseMessage? = null
    ): Single<LicenseeWithMessage> {
        return bookItem.book?.let { book ->
            booksRepository.createLicense(book, bookItem.isSample)
                .doOnSuccess { license -> updateUrls(bookItem, license, bookItem.isSample) }
                .map { LicenseeWithMessage(it, renewLicenseMessage) }
        } ?: Single.error(Exception("Create License - book can not be null."))
    }

    /**
     * Creates a license without touching any stored item.
     */
    private fun createLicense(book: Book, isSample: Boolean): Single<LicenseeWithMessage> {
        return booksRepository.createLicense(book, isSample)
            .map { LicenseeWithMessage(it) }
    }

    /**
     * Asks the repository for a renewal status. PURCHASE_REQUIRED buys the full book and creates a
     * license; if the purchase fails, the item is flagged with a renew error and the failure is
     * passed on. RENEWED creates a license carrying the server message. Other statuses keep the
     * stored license with the message.
     */
    internal fun renewLicense(myLibraryBookItem: MyLibraryBookItem): Single<LicenseeWithMessage> {
        return myLibraryBookItem.book?.let { book ->
            booksRepository.renewLicense(book)
                .flatMap { licenseRenew ->
                    when (licenseRenew.status) {
                        BookRenewLicenseStatus.PURCHASE_REQUIRED -> {
                            purchaseBook(book, false)
                                .onErrorResumeNext { throwable ->
                                    myLibraryBookItem.setRenewError(true)
                                    Single.error<Unit>(throwable)
                                }
                                .flatMap {
                                    createLicense(myLibraryBookItem)
                                }
                        }
                        BookRenewLicenseStatus.RENEWED -> {
                            createLicense(myLibraryBookItem, licenseRenew.message)
                        }
                        else -> {
                            myLibraryBookItem.license?.let {
                                Single.just(LicenseeWithMessage(it, licenseRenew.message))
                            } ?: Single.error(Exception("Renew license - License can not be null."))
                        }
                    }
                }
        } ?: Single.error(Exception("Renew license - Book can not be null."))
    }

    /**
     * Samples never need a purchase; full books go through an availability check.
     */
    private fun purchaseBook(book: Book?, isSample: Boolean): Single<Unit> {
        return book?.let {
            if (isSample) {
                Single.just(Unit)
            } else {
                booksRepository.getBookContentAvailability(book)
                    .flatMap {
                        purchaseBookIfNeeded(book, it)
                    }
            }
        } ?: Single.error(Exception("Purchase book - book can not be null."))
    }

    /**
     * Available passes; Free buys through the repository; Paid fails with PaidBookException.
     * NoProducts fails with RenewBookFailedException when the book is already stored, else with
     * BookNotAvailableException.
     */
    private fun purchaseBookIfNeeded(
        book: Book,
        bookContentAvailability: BookContentAvailability
    ): Single<Unit> {
        val bookItem = getMyLibraryBookItem(book)

        return when (bookContentAvailability) {
            is BookContentAvailability.Available -> Single.just(Unit)
            is BookContentAvailability.Free ->
                booksRepository.purchaseBook(bookContentAvailability.bookPurchaseProduct)
            is BookContentAvailability.Paid -> Single.error(PaidBookException())
            is BookContentAvailability.NoProducts -> {
                if (bookItem != null) {
                    Single.error(RenewBookFailedException())
                } else {
                    Single.error(BookNotAvailableException())
                }
            }
        }
    }

    /**
     * Online gives the Online marker without any local checks; offline defers to canOpenOffline.
     */
    private fun openBookDependingOnConnection(book: Book?): Single<OpenBookDependingOnService> {
        return book?.let {
            if (isOffline()) {
                canOpenOffline(book)
            } else {
                Single.just(OpenBookDependingOnService.Online)
            }
        } ?: Single.error(Exception("Book can not be null."))
    }

    /**
     * Offline opening needs a stored item, a stored license, an unexpired offline window and a
     * device clock that CheckLicenseHelper does not flag. Any missing condition gives
     * BookCanNotBeOpenedOfflineException.
     */
    private fun canOpenOffline(book: Book): Single<OpenBookDependingOnService> {
        val bookItem = getMyLibraryBookItem(book)
        val context = ServiceLocator.getInstance().context

        return if (bookItem != null) {
            val isUserDateBroken = CheckLicenseHelper.isClockCompromised(context)
            // A null expiration date counts as not expired. Example: the last online open on day 0
            // sets day 14, so an offline open on day 15 is refused.
            val isExpired =
                bookItem.expirationDate != null && bookItem.expirationDate!!.before(
                    Calendar.getInstance().time
                )

            bookItem.license?.let {
                if (isExpired || isUserDateBroken) {
                    Single.error(BookCanNotBeOpenedOfflineException())
                } else {
                    Single.just(OpenBookDependingOnService.Offline(bookItem, it))
                }
            } ?: run {
                Single.error(BookCanNotBeOpenedOfflineException())
            }
        } else {
            Single.error(BookCanNotBeOpenedOfflineException())
        }
    }

    // Offline opening stays allowed for 14 days after the last online update.
    private fun updateExpirationDateIfOnline(myLibraryBookItem: MyLibraryBookItem) {
        // Only online opens move the date, so offline opens never extend the window; the item is
        // saved right away.
        if (!isOffline()) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, 14)
            myLibraryBookItem.setExpirationDate(calendar.time)

            MyLibraryItemDbAdapter.update(myLibraryBookItem)
        }
    }

    private fun isOffline(): Boolean {
        // Offline if the primary service reports offline or there is no network. A null primary
        // service counts as online whenever the network is available.
        return (serviceManager.primaryService?.isOffline == true) || !NetworkConnectionManager.isNetworkAvailable()
    }

    /**
     * License paired with an optional renewal message that showMessageIfNeeded shows before the
     * book opens.
     */
    data class LicenseeWithMessage(
        val license: License,
        val bookRenewLicenseMessage: BookRenewLicenseMessage? = null
    )

    /**
     * Result of the connectivity check: Offline carries the stored item and license to open
     * directly, and Online tells callers to run the network flow.
     */
    sealed class OpenBookDependingOnService {
        data class Offline(
            val myLibraryBookItem: MyLibraryBookItem,
            val license: License
        ) : OpenBookDependingOnService()

        object Online : OpenBookDependingOnService()
    }

    companion object {
        /**
         * Tag passed to the Timber error logs in this class.
         */
        private const val TAG = "OpenBookHelper"
    }
}
