/*
 * Pops blocks off the front of the list until enough article cards are collected or the list runs
 * out, so the list is consumed as it goes.
 */
@file:JvmName("CompositeArticlesBlockKt")

package com.evsanor.pressreader.android.reading.nativeflow.blocks

import java.util.ArrayList
import java.util.LinkedList

fun LinkedList<FlowBlock>.pickArticles(elementsNeeded: Int): List<ArticleCardView> {
    val articles = ArrayList<ArticleCardView>()
    // Asking for 3 with 2 blocks left returns 2 and empties the list; a null entry is popped and
    // skipped.
    while (articles.size < elementsNeeded && !isEmpty()) {
        (pop() as ArticleCardView?)?.let {
            articles.add(it)
        }
    }
    return articles
}
