/*
 * Shows the similar articles for one article. `getInstance` stores the article in a field.
 * `onViewCreated` then wires back and comment navigation, initialises Similar mode, and only then
 * shows the similar articles.
 */
package com.evsanor.pressreader.android.flow.articles

import android.os.Bundle
import android.view.View

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment

class ArticleSimilarFragment : FlowRouterFragment() {

    var similarArticle: Article? = null

    companion object {

        /**
         * The article is held only in this field, so it must be set before the view is created.
         */
        fun getInstance(article: Article) = ArticleSimilarFragment().apply {
            this.similarArticle = article
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListener(object : FlowRouterListener() {
            override fun onBackPressed() {
                activityAsBase?.onBackPressed()
            }

            override fun showCommentsView(article: Article) {
                openComments(article)
            }

            override fun showCommentsReply(article: Article, comment: Comment) {
                openCommentReply(article, comment)
            }
        })

        // Must run before `showSimilar` so the view is in Similar mode when content is shown.
        init(FlowMode.Similar, SmartFlowViewInitParams())

        showSimilar(similarArticle)
    }
}
