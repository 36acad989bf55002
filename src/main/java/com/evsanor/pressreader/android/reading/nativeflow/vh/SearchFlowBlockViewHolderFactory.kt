package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.ViewGroup

class SearchFlowBlockViewHolderFactory(val isTablet: Boolean) : FlowBlockViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
        // View types other than these fall back to the base factory, whose result must not be null
        // here.
        return  when (viewType) {
            1 -> SectionHeaderBlockViewHolder.create(parent)
            // Article blocks and view types 101 to 106 use the same tablet or phone search card.
            2 -> if (isTablet) SearchTabletArticleViewHolder.create(parent) else SearchPhoneArticleViewHolder.create(parent)
            101, 102, 103, 104, 105, 106 -> {
                if (isTablet) SearchTabletArticleViewHolder.create(parent) else SearchPhoneArticleViewHolder.create(parent)
            }
            else -> super.createViewHolder(parent, viewType)!!
        }
    }
}
