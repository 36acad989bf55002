/*
 * Single-method hook applied to an Article that returns nothing, so any effect it has is a side
 * effect.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.layout.Article

interface ArticlePostProcessor {
    fun process(article: Article)
}
