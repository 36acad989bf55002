/*
 * Groups article cards into one block of a caller-given type, taking its id and token from the
 * last card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class CompositeArticlesBlock(private val blockType: Int, val articles: List<ArticleCardView>) : FlowBlock {

    override val type: Int
        get() = blockType

    /**
     * An empty list throws here.
     */
    override val itemId: Long
        get() = articles.last().itemId

    override val token: String
        get() = articles.last().token
}
