/*
 * Shows a download state icon and a progress bar driven by the state stream of a
 * DownloadProgressVM. bind stores the model and routes icon clicks to it. The stream subscription
 * lives only while the view is attached: bind or onAttachedToWindow starts it, and
 * onDetachedFromWindow or clear ends it. On each state update the icon is resized first, and then
 * its image and tint are chosen from the lock, sample, book and state flags.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadProgressVM

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    companion object {
        private val PADDING = GlobalConfiguration.getDimensionSize(24)
        /**
         * Both sizes include PADDING so checkIcons can subtract it for the width while the height
         * keeps it. While downloading, the width is getDimensionSize(16) and the height is
         * getDimensionSize(16) + getDimensionSize(24).
         */
        private val SIZE_16_DP = GlobalConfiguration.getDimensionSize(16) + PADDING
        private val SIZE_24_DP = GlobalConfiguration.getDimensionSize(24) + PADDING
    }

    private lateinit var progress: ProgressBar
    private lateinit var state: ImageView
    private var model: DownloadProgressVM? = null
    /**
     * clear() disposes the held subscriptions but leaves the container usable, so the view can
     * subscribe again after reattaching.
     */
    private val subscription = CompositeDisposable()

    /**
     * Tint used when the state is neither a primary-colored case nor a non-book error.
     */
    @ColorRes
    var buttonColor: Int = R.color.colorTextSecondary

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progress = findViewById(R.id.item_download_progress)
        state = findViewById(R.id.item_state)
    }

    fun bind(model: DownloadProgressVM) {
        // Drops any previous model and its subscription first, so updates from an old model never
        // reach this view.
        clear()

        this.model = model
        // The listener reads this.model when clicked, so after clear() a click does nothing.
        state.setOnClickListener { v ->
            this.model?.handleClick(v, NavigationController.getActivity(context))
        }

        // When the view is not yet attached, onAttachedToWindow starts the subscription instead.
        if (ViewCompat.isAttachedToWindow(this)) {
            subscribe()
        }
    }

    private fun subscribe() {
        // Does nothing without a bound model. Updates move to the main thread because they touch
        // views.
        model?.apply {
            subscription.add(getState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { viewState ->
                        // the current model is read on each update, it may have been cleared meanwhile
                        this@DownloadProgressView.model?.let { vm ->
                            updateDownloadState(viewState.status, vm, viewState.isSample)
                        }
                    })
        }
    }

    private fun updateDownloadState(
            stateEnum: NewspaperDownloadProgress.StateEnum, model: DownloadProgressVM,
            isSample: Boolean
    ) {
        // Shows or hides the progress bar and resizes the icon before the image is chosen.
        checkIcons(stateEnum == NewspaperDownloadProgress.StateEnum.Downloading)

        val isBook = model.newspaper is Book

        // Branches are checked in order: a lock overrides every state, a book sample shows the
        // cloud icon in any state, and a book in Error shows the check icon rather than the error
        // icon.
        if (model.isLocked) {
            state.setImageResource(R.drawable.ic_lock_filled_24dp)
        } else if (isSample && isBook) {
            state.setImageResource(R.drawable.ic_download_cloud)
        } else if (stateEnum == NewspaperDownloadProgress.StateEnum.Error) {
            if (isBook) {
                state.setImageResource(R.drawable.ic_check_filled)
            } else {
                state.setImageResource(R.drawable.ic_renew_error)
            }
        } else if (stateEnum == NewspaperDownloadProgress.StateEnum.Cloud) {
            state.setImageResource(R.drawable.ic_download_cloud)
        } else if (stateEnum == NewspaperDownloadProgress.StateEnum.Ready) {
            state.setImageResource(R.drawable.ic_check_filled)
        } else if (stateEnum == NewspaperDownloadProgress.StateEnum.Downloading) {
            state.setImageResource(R.drawable.ic_stop_white_24dp)
            // The bar value is set only while Downloading, because other states hide the bar.
            progress.progress = model.progress
        } else {
            state.setImageResource(R.drawable.ic_download)
        }

        // Primary tint goes to an unlocked, non-sample Ready item and to a book in Error. The
        // error color goes to other Error cases, and buttonColor to the rest. For example, a
        // locked Ready item gets buttonColor.
        if ((stateEnum == NewspaperDownloadProgress.StateEnum.Ready && !model.isLocked && !isSample)
                || (isBook && stateEnum == NewspaperDownloadProgress.StateEnum.Error)
        ) {
            state.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
        } else if (stateEnum == NewspaperDownloadProgress.StateEnum.Error) {
            state.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorError),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            state.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, buttonColor),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun checkIcons(isDownloading: Boolean) {
        progress.visibility = if (isDownloading) View.VISIBLE else View.GONE
        val size = if (isDownloading) SIZE_16_DP else SIZE_24_DP
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout.
        state.layoutParams = state.layoutParams.apply {
            width = size - PADDING
            height = size
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        subscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        unsubscribe()
    }

    fun clear() {
        model = null

        unsubscribe()
    }

    private fun unsubscribe() {
        subscription.clear()
    }
}
