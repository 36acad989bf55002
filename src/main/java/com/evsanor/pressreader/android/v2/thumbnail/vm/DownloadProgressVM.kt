/*
 * Tracks the download status of one issue, document or book and publishes it as a stream of State
 * values for a thumbnail's progress view. The first state comes from a catalog lookup. After that
 * it is replaced whenever a matching download event arrives on either event bus, or re-read from
 * the catalog on any library change. All three subscriptions go into the caller's
 * CompositeDisposable, so disposing it stops the updates. Clicks are forwarded to the supplied
 * callback together with the latest state.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.app.Activity
import android.view.View

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.events.DownloadEvent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.rx.RxDownloadProgressBus
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressVM(
    val newspaper: NewspaperIssueDescription,
    val subscription: CompositeDisposable,
    val booksRepository: BooksRepository?,
    private val onClick: (Activity, View, State) -> Unit
) {
    /**
     * A BehaviorSubject keeps the last State, so new subscribers and handleClick see it at once.
     * It is seeded from the catalog when the object is built.
     */
    private val state = BehaviorSubject.createDefault<State>(currentState)
    /**
     * Last reported download percentage. It is only written when extractState finds the item
     * downloading.
     */
    var progress = 0

    /**
     * Only library items flagged to prevent cleanup count as locked. Any other description is
     * never locked.
     */
    val isLocked: Boolean
        get() = newspaper is MyLibraryItem && newspaper.isPreventCleanup

    init {
            // Documents and books are matched by cid only, issues also by issue date
            subscription.add(
                RxBus.getDefault().observerFor(DownloadEvent::class.java)
                    .filter {
                        if (it.item is MyLibraryDocumentItem || it.item is MyLibraryBookItem) (it.item.cid == newspaper.cid)
                        else it.item.cid == newspaper.cid && it.item.issueDate == newspaper.issueDate
                    }
                    .subscribe {
                        this@DownloadProgressVM.state.onNext(extractState(it.item))
                    }
            )

            // Applies the same matching rule to the progress bus, so progress updates for this
            // item also refresh the state.
            subscription.add(
                RxDownloadProgressBus.getDefault().observerFor(DownloadEvent::class.java)
                    .filter {

                        if (it.item is MyLibraryDocumentItem || it.item is MyLibraryBookItem) (it.item.cid == newspaper.cid)
                        else it.item.cid == newspaper.cid && it.item.issueDate == newspaper.issueDate

                    }
                    .subscribe {
                        this@DownloadProgressVM.state.onNext(extractState(it.item))
                    }
            )

            // Library events are not filtered, so any catalog change makes this item look itself
            // up again.
            subscription.add(
                RxBus.getDefault().observerFor(MyLibraryCatalog.MyLibraryEvent::class.java)
                    .subscribe {
                        this@DownloadProgressVM.state.onNext(currentState)
                    }
            )
    }

    fun getState(): BehaviorSubject<State> {
        return state
    }

    /**
     * Picks the catalog key by type: documents and books by their id, anything else by cid plus
     * issue date. Nothing is cached, so each read queries the catalog again.
     */
    private val currentState: State
        get() = when {
            newspaper is MyLibraryDocumentItem -> extractState(
                ServiceLocator.getInstance().myLibraryCatalog.findItem(newspaper.issueId)
            )
            newspaper is Newspaper
                    && newspaper.type == Newspaper.NewspaperType.Document -> extractState(
                ServiceLocator.getInstance().myLibraryCatalog.findItem(newspaper.documentId)
            )
            newspaper is MyLibraryBookItem -> extractState(
                ServiceLocator.getInstance().myLibraryCatalog.findItem(newspaper.issueId)
            )
            newspaper is Book -> extractState(
                ServiceLocator.getInstance().myLibraryCatalog.findItem(newspaper.issueId)
            )
            else -> extractState(
                ServiceLocator.getInstance().myLibraryCatalog.findItem(
                    newspaper.cid,
                    newspaper.issueDate
                )
            )
        }

    /**
     * The checks run in priority order, so an item that is both downloading and paused reports
     * Downloading, and an error beats every other flag. An item missing from the library (null) is
     * Stopped.
     */
    private fun extractState(firstPage: MyLibraryItem?): State {
        if (firstPage == null)
            return State(null, NewspaperDownloadProgress.StateEnum.Stopped)

        if (firstPage.renewError()) {
            return State(firstPage, NewspaperDownloadProgress.StateEnum.Error)
        }

        if (firstPage.isReady) {
            return State(firstPage, NewspaperDownloadProgress.StateEnum.Ready, firstPage.isSample)
        }

        if (firstPage.isAdvice) {
            return State(firstPage, NewspaperDownloadProgress.StateEnum.Stopped, firstPage.isSample)
        }

        if (firstPage.isDownloading) {
            progress = firstPage.progress
            return State(firstPage, NewspaperDownloadProgress.StateEnum.Downloading, firstPage.isSample)
        }

        // Because && binds tighter than ||, the repository check applies only to
        // MyLibraryBookItem. A null repository never makes a book Cloud.
        if (firstPage.isPaused ||
            firstPage.isSemiReady
            || firstPage is MyLibraryBookItem && booksRepository?.isBookAvailable(firstPage) == true) {
            return State(firstPage, NewspaperDownloadProgress.StateEnum.Cloud, firstPage.isSample)
        }

        // Anything not matched above, such as an item with no flags set, falls back to Stopped.
        return State(firstPage, NewspaperDownloadProgress.StateEnum.Stopped, firstPage.isSample)
    }

    /**
     * Does nothing when there is no activity or no current state value.
     */
    fun handleClick(view: View, activity: Activity?) {
        if (activity == null) return

        state.value?.let { onClick(activity, view, it) }
    }

    /**
     * isSample defaults to false, which the state for a missing item relies on.
     */
    data class State(
        val item: MyLibraryItem?,
        val status: NewspaperDownloadProgress.StateEnum,
        val isSample: Boolean = false
    )
}
