/*
 * Binds an order thumbnail with its image and download progress but no control panel. Clicks go to
 * the model's handleClick with direct opening allowed, so what a click does depends on the model.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM

class OrderThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    override fun bind(model: ThumbnailViewVM) {
        bindThumbnail(model)

        this.findViewById<DownloadProgressView>(R.id.download_progress).bind(model.buildDownloadProgressVM())
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        // Calling bind again replaces the previous listener, so only the latest model gets clicks.
        setOnClickListener { model.handleClick(context, it, true) }
    }
}
