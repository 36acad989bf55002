/*
 * Home-feed page preview: on each article change it clears both images, downloads a page thumbnail
 * into pagePreview and, in the download callback, rebuilds the fog overlay sized to the preview.
 * The thumbnail URL is built from the preferred service's thumbnail base URL plus the article's
 * issue and page, at a fixed height. An article with no issue gets a null URL. The fog built here
 * is a uniform translucent layer with no hole.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.graphics.BitmapDownloaderTask
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.model.RadioArticle
import timber.log.Timber

@SuppressLint("ViewConstructor")
class HomeFeedRadioPagePreview constructor(context: Context) : RadioPagePreview(context) {

    override fun articleChanged(article: RadioArticle) {
        // Both images are cleared first so the previous page and fog do not show while the new
        // download runs.
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)
        ImageLoaderManager.getInstance().execute(BitmapDownloaderTask(pagePreview, buildArticleImageUrl(article)) {
            showArticleHighlight()
        })
    }

    private fun buildArticleImageUrl(article: RadioArticle): String? =
            if (article.article?.issue != null) {
                ThumbnailUrl().create(object : ThumbnailUrl.Provider {
                    override fun provideBaseUrl(): String? {
                        val service = ServiceLocator.getInstance().serviceManager.preferredService
                        return service?.let {
                            // blockingGet holds the calling thread until the thumbnail base URL
                            // resolves; with no preferred service the base URL is null.
                            ClientConfigService.getThumbnailUrl(it).blockingGet()
                        }
                    }

                    // This relies on the issue check in buildArticleImageUrl having found
                    // article.article non-null.
                    override fun provideParameters(): ThumbnailUrl.Parameters = article.article!!.run {
                        ThumbnailUrl.Parameters(
                                cid = issue?.cid,
                                page = page?.number,
                                width = null,
                                dateAsString = issue?.dateString,
                                version = issue?.version,
                                height = PAGE_HEIGHT
                        )
                    }

                })
            } else null

    override fun showArticleHighlight() {
        try {
            // The old bitmap is recycled before it is replaced, freeing its pixels.
            fogBitmap?.recycle()
            // The bitmap matches the preview's current size; a zero width or height makes
            // createBitmap throw, which is caught below together with out-of-memory errors.
            fogBitmap = Bitmap.createBitmap(
                    pagePreview.width, pagePreview.height,
                    Bitmap.Config.ARGB_8888
            )
        } catch (e: Throwable) {
            Timber.e(e)
            pagePreviewFog.setImageBitmap(null)
            return
        }
        fogBitmap?.let {
            Canvas(it).apply {
                drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // This uses the same 0x88 black as HighlightMovementEvaluator, so the fog shade
                // stays the same once the moving hole is drawn.
                drawARGB(0x88, 0x00, 0x00, 0x00)
            }
            pagePreviewFog.setImageBitmap(it)
        }
    }

    companion object {
        /**
         * This is the height requested for every page thumbnail; the width is left null.
         */
        private const val PAGE_HEIGHT = 550
    }
}
