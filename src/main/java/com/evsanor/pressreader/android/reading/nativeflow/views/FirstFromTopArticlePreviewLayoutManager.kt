/*
 * Preview layout manager that always uses the article's first flow image, returning null when
 * there is no article or no flow images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Image

class FirstFromTopArticlePreviewLayoutManager
    (context: Context, maxWidth: Int, maxHeight: Int) : ArticlePreviewLayoutManager(
    context, maxWidth, maxHeight
) {

    override fun findBestImage(article: Article?): Image? {
        return article?.imagesForFlow?.firstOrNull()
    }
}
