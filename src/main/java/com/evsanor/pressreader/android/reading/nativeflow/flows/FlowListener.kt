/*
 * Callbacks that a flow screen uses to ask its host to navigate, open content or show menus and
 * dialogs. Every member is abstract, so each implementation has to supply all of them.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.view.View

import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

interface FlowListener {

    fun back()
    fun resetHistory(mode: FlowMode)

    fun requestAuthorization()

    fun openPublicationCategory(category: Category)
    fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean)

    fun showOnboarding(onlyAddInterests: Boolean)

    fun showArticle(article: Article)
    fun showSimilar(article: Article)
    fun showSingleArticle(article: Article)
    fun showMonitor(dataProvider: AbstractDataProvider)
    /**
     * postId defaults to null here, and overrides cannot declare their own default, so this null
     * is what callers get when they leave it out.
     */
    fun showArticleComments(article: Article, postId: String? = null)
    fun showRadio(article: Article)

    fun showSection(section: HomeFeedSection)
    fun showEditInterests()
    fun showEditFavouritePublications()

    /**
     * These are overloads chosen by argument type, a PageSet or an Article. Only the Article
     * overload below it takes a non-null anchor.
     */
    fun showContextMenu(pageSet: PageSet, anchor: View)
    /**
     * Unlike showContextMenu, the anchor may be null here.
     */
    fun showFullContextMenu(mArticle: Article, anchor: View?)
    fun showContextMenu(mArticle: Article, anchor: View)

    fun showTranslationDialog()
    fun removeOnboardingFinishedBanner()

    /**
     * The comment may be null.
     */
    fun requestPostComment(article: Article, comment: Comment?)
}
