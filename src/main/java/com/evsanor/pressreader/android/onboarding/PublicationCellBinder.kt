/*
 * Binds a NewspaperIssueDescriptionLight to a PublicationCell. bind resets the cell, sets the
 * title, free ribbon and selection, then asks PublicationImageBinder to load the cover after
 * layout and passes the bitmap to setBitmap. One Listener object answers clicks, selection and
 * image loading, because setting it also sets the image binder's loader.
 */
package com.evsanor.pressreader.android.onboarding

import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * A helper to bind NewspaperIssueDescriptionLight data to PublicationCell view.
 */
open class PublicationCellBinder {

    protected var imageBinder: PublicationImageBinder = PublicationImageBinder()

    var listener: Listener? = null
        set(value) {
            // Also replaces the image binder's loader, so null clears both.
            field = value
            imageBinder.imageLoader = value
        }

    open fun bind(cell: PublicationCell, publication: NewspaperIssueDescriptionLight) {
        cell.setOnClickListener {
            // The listener runs before selection is re-read, so a change it makes to isAdded shows
            // at once.
            listener?.onPublicationClicked(publication)
            updateState(cell, publication)
        }
        // Resets the cell first, so a previously bound cell does not keep its old cover while the
        // new one loads.
        cell.resetImageContent()
        val title = publication.title ?: ""
        cell.setName(title)
        cell.showFreeRibbon(publication.isFree)
        updateState(cell, publication)
        // Builds the image key from the publication's cid with a null date.
        val pi = NewspaperInfo.fromCidAndDate(publication.cid, null)
        imageBinder.loadImageAfterLayout(cell.image, pi) { bitmap ->
            cell.setBitmap(bitmap)
        }
    }

    fun updateState(cell: PublicationCell, publication: NewspaperIssueDescriptionLight) {
        // With no listener, the cell is shown unselected.
        cell.isSelected = listener?.isAdded(publication) ?: false
    }

    interface Listener : PublicationImageBinder.ImageLoader {
        fun onPublicationClicked(publication: NewspaperIssueDescriptionLight)
        fun isAdded(publication: NewspaperIssueDescriptionLight): Boolean
    }
}
