package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.ViewGroup

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.BookmarkOneImageViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.BookmarkViewHolder

class BookmarkFlowBlockViewHolderFactory {

    companion object {

        /**
         * The device class picks the factory. Both variants return a section header for view type
         * 1 before any other handling.
         */
        fun create(): FlowBlockViewHolderFactory {
            return if (GlobalConfiguration.isTablet()) {
                TabletBookmarkFlowBlockViewHolderFactory()
            } else {
                PhoneBookmarkFlowBlockViewHolderFactory()
            }
        }

    }

    class PhoneBookmarkFlowBlockViewHolderFactory : FlowBlockViewHolderFactory() {

        override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
            if (viewType == 1) {
                return SectionHeaderBlockViewHolder.create(parent)
            }
            // On phones, article types keep the base factory's holder and are only switched into
            // bookmarked state.
            val viewHolder = super.createViewHolder(parent, viewType)

            // Article view types are shown in their bookmarked state
            when (viewType) {
                2,
                101,
                102,
                103,
                104,
                105,
                106 -> viewHolder.bindBookmarked()
            }

            return viewHolder
        }
    }

    class TabletBookmarkFlowBlockViewHolderFactory : FlowBlockViewHolderFactory() {

        override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
            if (viewType == 1) {
                return SectionHeaderBlockViewHolder.create(parent)
            }

            // Type 8 gets BookmarksPageSetViewHolder only on tablets. The phone factory leaves it
            // to the base factory.
            if (viewType == 8) {
                return BookmarksPageSetViewHolder.create(parent)
            }

            // Tablets replace the base holder for these types. 104 uses the one-image layout and
            // the rest use the plain bookmark layout, all in bookmarked state.
            when (viewType) {
                2,
                101,
                102,
                103 -> {
                    val bookmarkViewHolder = BookmarkViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
                105,
                106 -> {
                    val bookmarkViewHolder = BookmarkViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
                104 -> {
                    val bookmarkViewHolder = BookmarkOneImageViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
            }

            // Any other type comes from the base factory unchanged.
            return super.createViewHolder(parent, viewType)
        }

    }

}
