/*
 * Shows one publication as a list row: it fills in the thumbnail, ribbon, title, date,
 * smart-layout icon and download progress from a ThumbnailViewVM. Clicks go back to the model, and
 * the flag it gets depends on where the row was tapped.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM

open class PublicationListItemView : ThumbnailView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Calls clear() before binding so the row starts fresh, then fills each child view from the
     * model; bind can run again with a new model.
     */
    override fun bind(model: ThumbnailViewVM) {
        clear()
        bindThumbnail(model)
        bindRibbon(model)

        findViewById<TextView>(R.id.title).text = model.title
        // My library documents have no date
        if (model.newspaper is MyLibraryDocumentItem) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text = model.getDateFormatted(context)
        }
        // The smart-layout icon is shown only when the model has smart mode on; otherwise it is
        // GONE and takes no space.
        findViewById<View>(R.id.smart_layout_icon).visibility = if (model.isSmartEnabled) View.VISIBLE else View.GONE
        with(findViewById<DownloadProgressView>(R.id.download_progress)) {
            // The progress view is always made visible first, and the progress model built here
            // decides what it shows.
            visibility = View.VISIBLE
            bind(model.buildDownloadProgressVM())
        }
        // A tap anywhere on the row opens with allowDirectOpen = true. A tap on the title or date
        // opens with false, because those children have their own listeners and take the click
        // before the row sees it.
        setOnClickListener { view -> model.handleClick(context, view, allowDirectOpen = true) }
        val fullClick = OnClickListener { view -> model.handleClick(context, view, allowDirectOpen = false) }

        findViewById<TextView>(R.id.title).setOnClickListener(fullClick)
        findViewById<TextView>(R.id.date).setOnClickListener(fullClick)
    }

    override fun getLayoutId() = R.layout.publication_list_item_view

    override fun applyAfterInflate() {
        super.applyAfterInflate()
        // Runs after the parent's post-inflate step and replaces the row's layout params: full
        // parent width, and height that wraps the content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }
}
