/*
 * Base holder for flow items that adds a parallax placeholder, whose height follows horizontal
 * offsets, and a hook that hides the status line on bookmarked article cards. applyParallaxEffect
 * turns an offset into a height and only ever lowers it. clearParallaxEffect hides the placeholder
 * and resets that state, so the next offset is accepted whatever its size.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.View

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.view.ViewHolderCleanable

import ep.odyssey.PdfDocumentController

abstract class FlowItemViewHolder<T : FlowBlock> constructor(itemView: View) :
    ViewHolderCleanable(itemView) {
    private val parallaxPlaceHolder: View? = itemView.findViewById(R.id.paralax_placeholder)
    /**
     * Last height given to the placeholder; -1 means none has been applied since creation or the
     * last clear.
     */
    protected var parallaxEffect = -1

    abstract fun bind(
        service: Service,
        model: T,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    )

    /**
     * Returns this for chaining. For article holders it hands afterBind a block that hides the
     * status view in smart-edition mode, unless the news feed API is the publications RSS feed.
     */
    fun bindBookmarked(): FlowItemViewHolder<out FlowBlock> {
        if (this is ArticleViewHolder) {
            afterBind {
                val appConfiguration = ServiceLocator.getInstance().appConfiguration
                if (appConfiguration.appMode.isSmartEdition &&
                    appConfiguration.oemParams.newsFeedApi != AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed) {
                    it.status?.visibility = View.GONE
                }
            }
        }
        return this
    }

    fun clearParallaxEffect() {
        parallaxPlaceHolder?.let { setParallaxHeight(0) }
        parallaxEffect = -1
    }

    open fun applyParallaxEffect(dx: Int) {
        parallaxPlaceHolder?.let {
            // Integer division by 5. Example: dx 100 gives 20, then dx 150 (30) is ignored because
            // it is larger, and dx 50 (10) lowers the height to 10.
            val newParallaxEffect = dx / PARALLAX_COEFF
            if (parallaxEffect == -1 || parallaxEffect > newParallaxEffect) {
                parallaxEffect = newParallaxEffect
                setParallaxHeight(newParallaxEffect)
            }
        }
    }

    private fun setParallaxHeight(height: Int) {
        parallaxPlaceHolder?.apply {
            // Zero or negative heights hide the placeholder instead of resizing it.
            if (height <= 0) {
                visibility = View.GONE
            } else {
                val lp = layoutParams
                lp.height = height
                layoutParams = lp
                visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val PARALLAX_COEFF = 5
    }
}
