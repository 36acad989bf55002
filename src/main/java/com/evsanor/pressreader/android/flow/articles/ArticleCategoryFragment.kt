/*
 * Shows one home-feed section as a category article flow inside a router. getInstance packs the
 * section and category name into the fragment arguments. onViewCreated first installs a listener
 * that sends back presses to the host activity and comment requests to this fragment's comment
 * screens. Only then does it start the flow in Category mode and show the section. Back handling
 * pops the router's back stack instead of leaving the screen.
 */
package com.evsanor.pressreader.android.flow.articles

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class ArticleCategoryFragment : FlowRouterFragment() {
    companion object {
        const val ARG_SECTION = "section"
        const val ARG_CATEGORY_NAME = "categoryName"

        /**
         * The section is stored as a Parcelable, so onViewCreated must read it back with
         * getParcelable under the same key.
         */
        fun getInstance(homeFeedSection: HomeFeedSection, categoryName: String) =
            ArticleCategoryFragment().apply {
                arguments = bundleOf(
                    ARG_SECTION to homeFeedSection,
                    ARG_CATEGORY_NAME to categoryName
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListener(object : FlowRouterListener() {
            override fun onBackPressed() {
                // If no base activity is attached, the back press is silently dropped.
                activityAsBase?.onBackPressed()
            }

            override fun showCommentsView(article: Article) {
                this@ArticleCategoryFragment.openComments(article)
            }

            override fun showCommentsReply(article: Article, comment: Comment) {
                this@ArticleCategoryFragment.openCommentReply(article, comment)
            }
        })

        // When the section argument is missing, neither init nor showSection runs and the flow
        // stays empty. A missing category name falls back to an empty string.
        arguments?.getParcelable<HomeFeedSection>(ARG_SECTION)?.let { homeFeedSection ->
                init(FlowMode.Category, SmartFlowViewInitParams())
                showSection(homeFeedSection, arguments?.getString(ARG_CATEGORY_NAME) ?: "")
        }
    }

    /**
     * Returns true even when routerFragment is null and nothing is popped, so back is always
     * reported as consumed.
     */
    override fun handleBack(): Boolean {
        routerFragment?.popBackStack()
        return true
    }
}
