/*
 * Callback base class for flow router events. Every hook has an empty default body, so a subclass
 * overrides only the events it cares about and ignores the rest. Some hooks carry the article or
 * comment involved, and others carry a flag.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment

abstract class FlowRouterListener {
    open fun onListen() {}

    open fun onHide(article: Article?, finish: Boolean, zoomArticle: Boolean) {}

    open fun onPageChanged() {}

    open fun onVisibilityChanged() {}

    open fun onScriptReady() {}

    open fun showCommentsView(article: Article) {}

    open fun showCommentsReply(article: Article, comment: Comment) {}

    open fun showOnboarding(onlyAddInterests: Boolean) {}

    open fun showEditInterests() {}

    open fun showEditPublications() {}

    open fun onBackPressed() {}
}
