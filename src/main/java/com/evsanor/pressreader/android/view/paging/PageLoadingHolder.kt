/*
 * View holder for the list's loading row: empty selects the full-size loading layout, otherwise
 * the regular one. It is inflated without attaching to the parent.
 */
package com.evsanor.pressreader.android.view.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.view.ViewHolderCleanable

class PageLoadingHolder(parent: ViewGroup, empty: Boolean)
    :   ViewHolderCleanable(LayoutInflater.from(parent.context).inflate(
            if (empty) R.layout.listview_loading_full else R.layout.listview_loading, parent, false)) {

    /**
     * The holder keeps no fields, so there is nothing to release.
     */
    override fun clean() {}
}
