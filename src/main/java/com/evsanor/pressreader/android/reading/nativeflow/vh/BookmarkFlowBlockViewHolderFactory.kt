/*
 * Builds view holders for the bookmarks flow, choosing a phone or tablet variant from the global
 * device configuration. Both variants extend the general flow factory and give section headers a
 * dedicated holder. Article view types are marked bookmarked so they show that state. The phone
 * variant keeps the base factory's article layouts and only marks them. The tablet variant swaps
 * articles for bookmark-specific holders and adds a holder for bookmarked page sets. Any other
 * view type falls through to the base factory.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.ViewGroup

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.BookmarkOneImageViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.BookmarkViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock

class BookmarkFlowBlockViewHolderFactory {

    companion object {

        /**
         * The choice is made once per call, so the returned factory keeps the variant that matched
         * when it was created.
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

        /**
         * Section headers return before the base factory is called, so the base never builds a
         * holder for them in this flow.
         */
        override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
            if (viewType == FlowBlock.TYPE_SECTION) {
                return SectionHeaderBlockViewHolder.create(parent)
            }
            // The base factory's holder is kept for every type. Only the article types listed
            // below are also flagged, and all others are returned as built.
            val viewHolder = super.createViewHolder(parent, viewType)

            // Article view types are shown in their bookmarked state
            when (viewType) {
                FlowBlock.TYPE_ARTICLE,
                ArticleViewBlock.TYPE_ARTICLE_ANCHOR,
                ArticleViewBlock.TYPE_ARTICLE_SMALL,
                ArticleViewBlock.TYPE_ARTICLE_COMPACT,
                ArticleViewBlock.TYPE_ARTICLE_COMPACT_IMAGE,
                ArticleViewBlock.TYPE_ARTICLE_INVERT,
                ArticleViewBlock.TYPE_ARTICLE_INNER -> viewHolder.bindBookmarked()
            }

            return viewHolder
        }
    }

    class TabletBookmarkFlowBlockViewHolderFactory : FlowBlockViewHolderFactory() {

        override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
            if (viewType == FlowBlock.TYPE_SECTION) {
                return SectionHeaderBlockViewHolder.create(parent)
            }

            // Bookmarked page sets get their own holder only on tablets. On phones this type goes
            // to the base factory.
            if (viewType == FlowBlock.TYPE_BOOKMARKED_PAGE_SET) {
                return BookmarksPageSetViewHolder.create(parent)
            }

            // Compact-with-image articles use the one-image bookmark layout, and every other
            // article type shares the plain bookmark layout. In both cases the holder is marked
            // bookmarked before it is returned.
            when (viewType) {
                FlowBlock.TYPE_ARTICLE,
                ArticleViewBlock.TYPE_ARTICLE_ANCHOR,
                ArticleViewBlock.TYPE_ARTICLE_SMALL,
                ArticleViewBlock.TYPE_ARTICLE_COMPACT -> {
                    val bookmarkViewHolder = BookmarkViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
                ArticleViewBlock.TYPE_ARTICLE_INVERT,
                ArticleViewBlock.TYPE_ARTICLE_INNER -> {
                    val bookmarkViewHolder = BookmarkViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
                ArticleViewBlock.TYPE_ARTICLE_COMPACT_IMAGE -> {
                    val bookmarkViewHolder = BookmarkOneImageViewHolder.create(parent)
                    bookmarkViewHolder.bindBookmarked()
                    return bookmarkViewHolder
                }
            }

            // Anything not matched above, including non-article types, comes from the base factory
            // without the bookmarked flag.
            return super.createViewHolder(parent, viewType)
        }

    }

}
