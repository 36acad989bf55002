/*
 * Tablet OEM hub factory: view types 2 and 101 to 106 get a TabletRssArticleViewHolder passed
 * through bindBookmarked(). Every other type is delegated to the parent factory.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.ViewGroup

import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder

class TabletOemHubFlowBlockViewHolderFactory : OemHubFlowBlockViewHolderFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): FlowItemViewHolder<*> = when (viewType) {
        2, 101, 102, 103, 104, 105, 106 -> {
            TabletRssArticleViewHolder.create(parent)
                    .bindBookmarked()
        }
        else -> {
            super.createViewHolder(parent, viewType)
        }
    }
}
