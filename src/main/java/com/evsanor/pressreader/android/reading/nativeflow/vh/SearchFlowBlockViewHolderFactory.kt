/*
 * Maps flow view types to holders for search results. Section headers get the plain section header
 * holder. The generic article type and six article variant types all get the same search article
 * holder, chosen by isTablet. Every other type is passed to the base factory.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.ViewGroup

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock

class SearchFlowBlockViewHolderFactory(val isTablet: Boolean) : FlowBlockViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
        return  when (viewType) {
            FlowBlock.TYPE_SECTION -> SectionHeaderBlockViewHolder.create(parent)
            // A tablet gets the tablet search article layout; any other device gets the phone
            // layout.
            FlowBlock.TYPE_ARTICLE -> if (isTablet) SearchTabletArticleViewHolder.create(parent) else SearchPhoneArticleViewHolder.create(parent)
            // These variant layouts are not used in search; every one is shown with the same
            // holder as a plain article.
            ArticleViewBlock.TYPE_ARTICLE_ANCHOR, ArticleViewBlock.TYPE_ARTICLE_SMALL, ArticleViewBlock.TYPE_ARTICLE_COMPACT, ArticleViewBlock.TYPE_ARTICLE_COMPACT_IMAGE, ArticleViewBlock.TYPE_ARTICLE_INVERT, ArticleViewBlock.TYPE_ARTICLE_INNER -> {
                if (isTablet) SearchTabletArticleViewHolder.create(parent) else SearchPhoneArticleViewHolder.create(parent)
            }
            else -> super.createViewHolder(parent, viewType)!!
        }
    }
}
