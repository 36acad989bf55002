/*
 * Lays out a phone-sized search result card in which the title and description share a four-line
 * budget and the image is stretched to match the text beside it. bindArticle first computes the
 * text column width, then runs the base bind, then sizes the title and description from
 * StaticLayout measurements taken at that width. A layout-change listener on the description
 * redoes the split from the title's rendered line count, recomputes the image height and posts a
 * re-layout. The width field and the two listener fields are shared state: the width feeds every
 * measurement, and the listeners are kept so they can be removed on the next bind or on detach.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.annotation.SuppressLint
import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

class SearchPhoneArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    companion object {

        /**
         * Line budget split between title and description: a title measured at 3 lines leaves the
         * description 1, and a title of 4 or more leaves it 0.
         */
        private const val MAX_LINES = 4

        /**
         * Inflates without attaching to parent; the caller is expected to attach the returned
         * holder's view.
         */
        fun create(parent: ViewGroup?): SearchPhoneArticleViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.search_phone_article, parent, false)
            return SearchPhoneArticleViewHolder(view)
        }

    }

    /**
     * Pixel width of the text column beside the image, read by every StaticLayout here; stays 0
     * when there is no image.
     */
    private var textContentWidth = 0
    /**
     * Held so the previous listener can be removed before a new one is added.
     */
    private var onDescriptionLayoutChangeListener : View.OnLayoutChangeListener? = null
    private var onDescriptionAttachStateChangeListener : View.OnAttachStateChangeListener? = null

    private val isImageStretchable = true

    override fun needHideDescriptionWithImage(): Boolean = false

    override fun needHideDividerWithImage(): Boolean = false

    override fun doInitDescription(): Boolean = false

    /**
     * Returns the image's existing params, so the image keeps its XML size here; maxWidth and
     * bestImage are not used.
     */
    override fun calculatePreviewImageLayout(
        maxWidth: Int,
        bestImage: Image
    ): ViewGroup.LayoutParams? {
        return image?.layoutParams
    }

    override fun applyFontSizes() {
        super.applyFontSizes()
        // Runs after super so this title appearance wins over whatever the base applied.
        ArticleFontSizeManager.setPreviewDecreasedTitleAppearance(title)
    }

    override fun bindArticle(
        articleCardView: ArticleCardView,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        // Must run before bindWithDescription, which measures text at this width.
        calcTextContentWidth(articleCardView)
        super.bindArticle(articleCardView, listener, pdf, articlePreviewLayoutManager, mode)

        bindWithDescription(articleCardView)
    }

    private fun calcTextContentWidth(articleCardView: ArticleCardView) {
        image?.let { image ->
            val rootContainer = image.parent as ViewGroup
            val rootLayoutParams = rootContainer.layoutParams as ViewGroup.MarginLayoutParams
            val layoutParams = image.layoutParams as ViewGroup.MarginLayoutParams
            // Card width minus image width, the container's left margin and both feed margins;
            // e.g. 1080 − 300 − 40 − 2×32 = 676.
            textContentWidth =
                articleCardView.width - layoutParams.width - rootLayoutParams.leftMargin - itemView.resources.getDimensionPixelOffset(
                    R.dimen.feed_horizontal_margin
                ) * 2
            if (textContentWidth < 0) {
                textContentWidth = 0
            }
        }
    }

    // Stretches the image to the combined height of the title, status and description.
    @SuppressLint("RestrictedApi")
    internal fun adjustImageHeight() {
        if (isImageStretchable) {
            val titleLayout = StaticLayout(
                title.text,
                title.paint,
                textContentWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                1f,
                true
            )
            // Uses at most the title's maxLines, so text cut off by ellipsis does not add height.
            val maxLines = Math.min(title.maxLines, titleLayout.lineCount)

            status?.let { status ->
                val statusLayoutParams = status.layoutParams as ViewGroup.MarginLayoutParams
                // E.g. last visible title line bottom 96 + status height 40 + margin 8 = 144 px
                // before any description.
                var height =
                    titleLayout.getLineBottom(maxLines - 1) + statusLayoutParams.height + statusLayoutParams.bottomMargin
                description?.let { description ->
                    if (description.text != null && description.text.length > 0) {
                        val descriptionLayout = StaticLayout(
                            description.text,
                            description.paint,
                            textContentWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            1f,
                            1f,
                            true
                        )

                        val descriptionMaxLines =
                            Math.min(description.maxLines, description.lineCount)
                        height += descriptionLayout.getLineBottom(descriptionMaxLines - 1)
                    }

                }
                val imageLayoutParams: ViewGroup.LayoutParams? = image?.layoutParams
                // Mutates the params in place; the new height applies on the next layout, which
                // adjustViewSizes requests.
                imageLayoutParams?.height = height
            }
        }
    }

    private fun bindWithDescription(articleCardView: ArticleCardView) {
        val article = articleCardView.article
        val titleLayout = StaticLayout(
            article.title?.text ?: "",
            title.paint,
            textContentWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            1f,
            true
        )

        // E.g. a title measured at 6 lines is capped to 4, one of 2 lines stays 2.
        title.maxLines = Math.min(SearchPhoneArticleViewHolder.MAX_LINES, titleLayout.lineCount)

        description?.let {
            it.maxLines = Math.max(0, SearchPhoneArticleViewHolder.MAX_LINES - titleLayout.lineCount)

            it.visibility = View.VISIBLE
            ArticleFontSizeManager.setTextAppearance(it)
            updateDescriptionText(it, article)

            onDescriptionLayoutChangeListener?.let { old -> it.removeOnLayoutChangeListener(old) }
            // Last bounds seen, captured by the listener; identical repeat callbacks are skipped,
            // which stops the listener's own re-layout from looping.
            var descriptionLayoutState = ArticleViewHolder.LayoutState()
            onDescriptionLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val state = ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                if (state != descriptionLayoutState) {
                    descriptionLayoutState = state

                    // Uses the title's rendered line count rather than the StaticLayout
                    // measurement from bind time.
                    val descriptionMaxLines = Math.max(0, SearchPhoneArticleViewHolder.MAX_LINES - title.lineCount)
                    description?.maxLines = descriptionMaxLines

                    updateDescriptionText(description, articleCardView.article)
                    adjustImageHeight()
                    adjustViewSizes()
                }
            }

            // A new listener is added on every bind, after the previous one is removed. The current
            // one is also removed when the view detaches.
            it.addOnLayoutChangeListener(onDescriptionLayoutChangeListener)

            // Replaces the previous detach listener so rebinding does not stack them.
            onDescriptionAttachStateChangeListener?.let { old -> it.removeOnAttachStateChangeListener(old) }
            onDescriptionAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    description?.removeOnLayoutChangeListener(onDescriptionLayoutChangeListener)
                }

                override fun onViewAttachedToWindow(v: View) {
                }
            }
            it.addOnAttachStateChangeListener(onDescriptionAttachStateChangeListener)
        }

    }

    /**
     * Posted with a 1 ms delay so the invalidate and layout requests run after the current layout
     * callback returns instead of inside it.
     */
    internal fun adjustViewSizes() {
        title.postDelayed({
            title.invalidate()
            title.requestLayout()

            description?.invalidate()
            description?.requestLayout()

        }, 1)
    }

}
