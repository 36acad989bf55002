/*
 * Gives every popup callback an empty default body, so a subclass overrides only the events it
 * handles and any other callback does nothing.
 */
package com.evsanor.pressreader.android.reading

import android.view.View
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.search.SearchParams

open class SmartPopupListener {
    open fun showCommentView(article: Article) {}

    open fun onPageViewClicked(article: Article) {}

    open fun onTextViewClicked(article: Article) {}

    open fun searchArticle(searchParams: SearchParams) {}

    open fun showTranslationDialog(article: Article?, anchor: View?) {}

    open fun onShowSettings() {}

    open fun updatePageSets() {}

    open fun onDismiss() {}

    open fun onUpdateArticleCommentsCount(articleId: String?, count: Int) {}

    open fun onListenClicked() {}

    /**
     * articleId is non-null but bookmarkId is nullable, so overriders must handle a missing
     * bookmark id.
     */
    open fun onArticleBookmarked(articleId: String, bookmarkId: String?) {}
}
