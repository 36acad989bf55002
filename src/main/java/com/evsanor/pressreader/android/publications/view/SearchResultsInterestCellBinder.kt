/*
 * Binds an Interest to a SearchResultsInterestCell: it sets the name and the optional description,
 * forwards clicks to the listener, and fetches an image after the cell's first pre-draw. The image
 * arrives in two steps. First the Interest resolves a URL for the cell's width on an Rx stream
 * observed on the main thread, then the Listener fetches the bitmap. Each step re-checks the
 * cell's tag against the interest's hash code, so a rebound cell ignores late results.
 * Subscriptions collect in one CompositeDisposable, which clear() disposes.
 */
package com.evsanor.pressreader.android.publications.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SearchResultsInterestCellBinder {

    var listener: Listener? = null

    /**
     * Holds every URL subscription started by loadImage; clear() disposes them but leaves the
     * container usable for later binds.
     */
    var disposable: CompositeDisposable = CompositeDisposable()

    fun bind(cell: SearchResultsInterestCell, interest: Interest) {
        cell.setName(interest.name)

        cell.getDescription()?.let { descriptionView ->
            if (interest.hasDescription()) {
                descriptionView.isVisible = true
                descriptionView.text = interest.description
            } else {
                descriptionView.isVisible = false
            }
        }

        cell.setOnClickListener {
            listener?.onInterestClicked(interest)
        }

        // Cells without an image view skip image loading entirely.
        if (cell.image != null) {
            loadImageAfterLayout(cell, interest)
        }
    }

    private fun loadImageAfterLayout(cell: SearchResultsInterestCell, publication: Interest) {
        val tag = publication.hashCode()

        // The tag guards against the cell being rebound to another item before the callback runs
        cell.tag = tag

        cell.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                // Removed at once so the listener acts only on the first pre-draw after binding,
                // when cell.width has been measured.
                cell.viewTreeObserver.removeOnPreDrawListener(this)

                if (cell.tag == tag) {
                    loadImage(cell, publication)
                }

                // Returning true lets the pending draw go ahead.
                return true
            }
        })
    }

    @SuppressLint("CheckResult")
    internal fun loadImage(cell: SearchResultsInterestCell, interest: Interest) {
        val tag = interest.hashCode()

        // Set again here because loadImage is internal and can be called directly, without going
        // through the pre-draw path.
        cell.tag = tag

        if (interest.imageId != null) {
            val width = cell.width

            disposable.add(interest.getImageUrl(width)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { imageUrl ->
                    if (imageUrl != null && cell.tag == tag) {
                        // The same width used to resolve the URL is passed on, so the fetched
                        // bitmap is sized for this cell.
                        listener?.loadImage(imageUrl, width) { bitmap ->
                            if (cell.tag == tag) {
                                cell.setBitmap(bitmap)
                            }
                        }
                    }
                })
        }
    }

    fun clear() {
        disposable.clear()
    }

    interface Listener {
        fun onInterestClicked(interest: Interest)

        fun loadImage(url: String, width: Int, callback: (bitmap: Bitmap) -> Unit)
    }
}
