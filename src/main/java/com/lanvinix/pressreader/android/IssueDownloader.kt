/*
 * Bridges a lifecycle owner to a MyLibraryController so that download and radio clicks reach the
 * library while the owner is resumed. Each onResume builds a fresh controller that forwards its
 * change callbacks and newspaper starts to the constructor lambdas, and registers a download
 * interface whose progress updates go to the same state callback. onPause destroys the controller
 * and clears it. Until the first resume and after each pause, the click methods do nothing.
 */
package com.lanvinix.pressreader.android

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.MyLibraryController
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface
import java.util.Date

class IssueDownloader(
    lifecycleOwner: LifecycleOwner,
    startNewspaper: (Intent) -> Unit,
    handleDownloadStateChange: () -> Unit
) {
    /**
     * Non-null only between onResume and the following onPause.
     */
    private var myLibraryController: MyLibraryController? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // The owner must be a BaseActivity, because this cast throws at resume for any
                // other LifecycleOwner.
                myLibraryController = object : MyLibraryController(lifecycleOwner as BaseActivity) {
                    override fun handleChange() {
                        handleDownloadStateChange()
                    }

                    override fun startNewspaperView(intent: Intent) {
                        // The controller's own handling runs before the caller's lambda is told
                        // about the intent.
                        super.startNewspaperView(intent)
                        startNewspaper(intent)
                    }
                }

                val nivdi: NewspaperItemViewDownloadInterface =
                    object : NewspaperItemViewDownloadInterface {
                        private var myLibraryGroupItem: MyLibraryGroup? = null
                        override fun setMylibraryGroup(myLibraryGroup: MyLibraryGroup?) {}
                        override fun getMyLibraryGroupItem(): MyLibraryGroup? {
                            return myLibraryGroupItem
                        }

                        // Progress invalidations report through the same callback as controller
                        // changes, so the caller needs only one refresh path.
                        override fun invalidateProgress() {
                            handleDownloadStateChange()
                        }
                    }

                myLibraryController?.addNewspaperItemViewDownloadInterface(nivdi)
            }

            override fun onPause(owner: LifecycleOwner) {

                // Destroying here pairs with the rebuild in onResume, so at most one controller is
                // live per resumed period.
                myLibraryController?.onDestroy()
                myLibraryController = null
            }
        })
    }

    fun handleDownloadClick(
        cid: String,
        date: Date?,
        service: Service?,
        action: Int,
        openOnReady: Boolean,
        includeSupplements: Boolean,
        forceDownload: Boolean
    ) {
        // While paused the controller is null, so the safe call drops the click without any error
        // or queueing.
        myLibraryController?.itemClick(
            cid,
            date,
            service,
            action,
            openOnReady,
            includeSupplements,
            forceDownload
        )
    }

    fun handleRadioClick(cid: String, date: Date?, service: Service, title: String?) {
        // Like download clicks, radio clicks are silently ignored when no controller is live.
        myLibraryController?.radioClick(cid, date, service, title)
    }
}
