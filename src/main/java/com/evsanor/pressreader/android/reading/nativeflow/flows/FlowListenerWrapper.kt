/*
 * Implements FlowListener by passing every call unchanged to a wrapped listener. The class is
 * open, so a subclass can override just the callbacks it wants to intercept and inherit forwarding
 * for the rest. Because the class is not abstract, any member added to FlowListener must also get
 * a forwarding override here, or this class will not compile.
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

/**
 * The wrapped listener is public and is fixed at construction, so every forwarded call goes to
 * this one instance.
 */
open class FlowListenerWrapper(val listener: FlowListener) : FlowListener {

    override fun back() {
        listener.back()
    }

    override fun resetHistory(mode: FlowMode) {
        listener.resetHistory(mode)
    }

    override fun requestAuthorization() {
        listener.requestAuthorization()
    }

    override fun openPublicationCategory(category: Category) {
        listener.openPublicationCategory(category)
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
        listener.openNewspaper(newspaperInfo, openOnReady)
    }

    override fun showOnboarding(onlyAddInterests: Boolean) {
        listener.showOnboarding(onlyAddInterests)
    }

    override fun showArticle(article: Article) {
        listener.showArticle(article)
    }

    override fun showSimilar(article: Article) {
        listener.showSimilar(article)
    }

    override fun showSingleArticle(article: Article) {
        listener.showSingleArticle(article)
    }

    override fun showMonitor(dataProvider: AbstractDataProvider) {
        listener.showMonitor(dataProvider)
    }

    /**
     * An override cannot restate a default, so it inherits the interface's null default. A caller
     * that omits postId gets null here, and that null is passed through unchanged.
     */
    override fun showArticleComments(article: Article, postId: String?) {
        listener.showArticleComments(article, postId)
    }

    override fun showRadio(article: Article) {
        listener.showRadio(article)
    }

    override fun showSection(section: HomeFeedSection) {
        listener.showSection(section)
    }

    override fun showEditInterests() {
        listener.showEditInterests()
    }

    override fun showEditFavouritePublications() {
        listener.showEditFavouritePublications()
    }

    /**
     * The PageSet and Article overloads each forward to the matching overload on the wrapped
     * listener, chosen by the static argument type.
     */
    override fun showContextMenu(pageSet: PageSet, anchor: View) {
        listener.showContextMenu(pageSet, anchor)
    }

    /**
     * The nullable anchor passes through as is, with no null check in this class.
     */
    override fun showFullContextMenu(mArticle: Article, anchor: View?) {
        listener.showFullContextMenu(mArticle, anchor)
    }

    override fun showContextMenu(mArticle: Article, anchor: View) {
        listener.showContextMenu(mArticle, anchor)
    }

    override fun showTranslationDialog() {
        listener.showTranslationDialog()
    }

    override fun removeOnboardingFinishedBanner() {
        listener.removeOnboardingFinishedBanner()
    }

    override fun requestPostComment(article: Article, comment: Comment?) {
        listener.requestPostComment(article, comment)
    }


}
