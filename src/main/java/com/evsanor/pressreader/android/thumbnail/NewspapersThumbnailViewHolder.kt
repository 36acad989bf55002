/*
 * View holder that assumes its item view is a NewspaperThumbnailView: clean casts to it and calls
 * cleanup, and clicks register on the item view.
 */
package com.evsanor.pressreader.android.thumbnail

import android.view.View
import com.evsanor.pressreader.android.view.ViewHolderCleanable

class NewspapersThumbnailViewHolder(itemView: View) : ViewHolderCleanable(itemView) {

    override fun clean() {
        (itemView as NewspaperThumbnailView).cleanup()
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }

}
