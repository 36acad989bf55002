/*
 * Builds a shareable link by asking BookmarksService for one, then moves delivery to the main
 * thread. While the request runs it shows a progress dialog, and if the request fails it shows an
 * alert.
 */
package com.evsanor.pressreader.android.core.sharing

import android.app.Activity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.net.BookmarksService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.view.rx.RxProgressDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * PR-specific direct link creation use case
 */
class PressReaderSharingUseCase : SharingUseCase {

    override fun createDirectLink(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        pageSet: PageSet?,
        pages: Set<Int>?
    ): Single<String> {
        // The switch to the main thread comes before the error handler because that handler builds
        // a dialog from the Activity.
        return BookmarksService.directLink(service, article, issue, pageSet, pages)
            .observeOn(AndroidSchedulers.mainThread())
            .compose<String>(RxProgressDialog<String>(activity, R.string.creating_bookmark))
            .doOnError { throwable: Throwable ->
                val messageResId = BookmarkExceptionMessage.parseForResourceId(throwable.message)
                // doOnError only adds a side effect, so the error still reaches the subscriber and
                // the caller's own error handler runs after this alert. The alert text is picked
                // from the throwable's message.
                ServiceLocator.getInstance().userNotification.createAlertDialog(activity,
                    activity.getString(R.string.error_dialog_title),
                    activity.getString(messageResId)
                ).show()
            }
    }
}
