/*
 * Lays out a tablet-sized search result card in which title and description share a five-line
 * budget. bindArticle runs the base bind, styles the similar-status badge, and creates two
 * layout-change listeners: one on the title and one on the description. Only the title listener is
 * registered at bind time; when the title lays out, it builds the description, which registers the
 * description listener, so the description split is always computed from the title's rendered line
 * count. A detach listener on the title removes both layout listeners, and each listener keeps its
 * last seen bounds to ignore repeated identical callbacks.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

class SearchTabletArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    companion object {

        /**
         * Line budget shared by title and description; a 2-line title leaves the description 3.
         */
        private const val MAX_LINES = 5

        fun create(parent: ViewGroup?): SearchTabletArticleViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.search_tablet_article, parent, false)
            return SearchTabletArticleViewHolder(view)
        }

    }

    override fun needHideDescriptionWithImage(): Boolean = false

    override fun needHideDividerWithImage(): Boolean = false

    override fun doInitDescription(): Boolean = true

    /**
     * Listener fields are reassigned on each bind and read by the detach listener to unregister
     * them.
     */
    private var onTitleLayoutChangeListener : View.OnLayoutChangeListener? = null
    private var onDescriptionLayoutChangeListener : View.OnLayoutChangeListener? = null
    private var titleAttachStateChangeListener : View.OnAttachStateChangeListener? = null

    override fun calculatePreviewImageLayout(
        maxWidth: Int,
        bestImage: Image
    ): ViewGroup.LayoutParams? {
        // Keeps the image's XML layout params; maxWidth and bestImage are not used.
        return image?.layoutParams
    }

    override fun applyFontSizes() {
        super.applyFontSizes()
        ArticleFontSizeManager.setPreviewDecreasedTitleAppearance(title)
    }

    override fun bindArticle(
        articleCardView: ArticleCardView,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        super.bindArticle(articleCardView, listener, pdf, articlePreviewLayoutManager, mode)

        // Reapplied on every bind, overriding whatever background the base bind set.
        statusSimilar?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.search_results_article_similar_background, null)

        // Last title bounds seen; repeated callbacks with the same bounds return early, so the
        // re-layout this listener requests does not loop.
        var titleLayoutState = ArticleViewHolder.LayoutState()
        onTitleLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val state = ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            if (state == titleLayoutState) {
                return@OnLayoutChangeListener
            }

            titleLayoutState = state
            // Built only once the title has laid out, so title.lineCount reflects real wrapping.
            buildDescription(articleCardView)

            // E.g. a title wrapping to 7 lines is capped to 5.
            val titleMaxLines = Math.min(SearchTabletArticleViewHolder.MAX_LINES, title.lineCount)
            title.maxLines = titleMaxLines

            adjustViewSizes()
        }

        description?.let {
            var descriptionLayoutState = ArticleViewHolder.LayoutState()
            onDescriptionLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val state = ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                if (state == descriptionLayoutState) {
                    return@OnLayoutChangeListener
                }

                descriptionLayoutState = state
                // E.g. title 2 lines gives 3; a title of 5 or more lines gives 0.
                val descriptionMaxLines = Math.max(0, SearchTabletArticleViewHolder.MAX_LINES - title.lineCount)
                description?.maxLines = descriptionMaxLines

                updateDescriptionText(description, articleCardView.article)
                adjustViewSizes()
            }
        }

        attachTitleListeners()
    }

    private fun attachTitleListeners() {
        // Removes the previous detach listener so rebinding does not stack them.
        titleAttachStateChangeListener?.let { title.removeOnAttachStateChangeListener(it) }
        titleAttachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                title.removeOnLayoutChangeListener(onTitleLayoutChangeListener)
                description?.removeOnLayoutChangeListener(onDescriptionLayoutChangeListener)
            }

            override fun onViewAttachedToWindow(v: View) {
            }
        }.also { title.addOnAttachStateChangeListener(it) }

        title.addOnLayoutChangeListener(onTitleLayoutChangeListener)
        // Starts the title at the full budget; the title listener then sets it to the smaller of
        // the budget and its line count.
        title.maxLines = SearchTabletArticleViewHolder.MAX_LINES
    }

    private fun buildDescription(articleCardView: ArticleCardView) {

        description?.let {
            it.maxLines = Math.max(0,SearchTabletArticleViewHolder.MAX_LINES - title.lineCount)

            it.visibility = View.VISIBLE
            ArticleFontSizeManager.setTextAppearance(it)
            updateDescriptionText(it, articleCardView.article)

            // The description listener is registered here, from the title layout callback, not
            // directly in bindArticle.
            it.addOnLayoutChangeListener(onDescriptionLayoutChangeListener)
        }
    }

    /**
     * Posted 1 ms later so the title, description, image and context menu are invalidated and
     * re-laid out after the current layout callback.
     */
    private fun adjustViewSizes() {
        title.postDelayed({
            title.invalidate()
            title.requestLayout()

            description?.invalidate()
            description?.requestLayout()

            image?.invalidate()
            image?.requestLayout()

            contextMenu?.invalidate()
            contextMenu?.requestLayout()

        }, 1)
    }

}
