/*
 * Shows a radio issue's page image with a dimming overlay that leaves the current article's
 * rectangle clear. init stores the issue, the controller and the library item, then calls
 * articleChanged. articleChanged loads the page from one of three sources: the downloaded
 * document, a network download, or the offline pages file. The first two loads get a callback into
 * showArticleHighlight, which redraws the shared fog bitmap into the overlay view and animates the
 * clear area from the previous rectangle.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.graphics.BitmapDownloaderTask
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader
import com.evsanor.pressreader.android.core.graphics.PageBitmapTask
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.utils.isGreaterThan
import com.evsanor.pressreader.android.radio.R
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.ui.animation.HighlightMovementEvaluator

import ep.odyssey.PdfDocumentController

import timber.log.Timber

/**
 * Page preview that highlights the current radio article
 *
 */

open class RadioPagePreview(context: Context) : FrameLayout(context, null) {
    /**
     * Overlay bitmap that is reused while its size matches the scaled page and replaced when the
     * size changes.
     */
    protected var fogBitmap: Bitmap? = null

    private var issue: RadioItem? = null

    //data for current issue
    private var libraryItem: MyLibraryItem? = null
    private var pdfDocumentController: PdfDocumentController? = null
    /**
     * Page now shown; -1 means none.
     */
    private var currentPage = -1

    //Views
    protected lateinit var pagePreviewFog: ImageView
    protected lateinit var pagePreview: ImageView

    //used for article moving
    private var articleRect: RectF? = null
    /**
     * articleRect holds the last highlighted rectangle in preview pixels and is the start of the
     * next move; the animator is kept so that a newer highlight can cancel a move still running.
     */
    private var highlightMoveAnimator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.radio_page_preview, this)

        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }

    /**
     * Initialise the radio Preview
     * @param pdfController Maybe null, gives access to the downloaded pages
     * @param myLibraryItem Maybe null, used for offline page previews
     * @param radioItem The radio issue to preview
     * @param radioArticle Maybe null
     */
    fun init(pdfController: PdfDocumentController?, myLibraryItem: MyLibraryItem?, radioItem: RadioItem, radioArticle: RadioArticle?) {

        pdfDocumentController = pdfController
        libraryItem = myLibraryItem
        issue = radioItem

        if (radioArticle != null) {
            // Makes the same-page check in articleChanged fail, so an already shown page is loaded
            // again, unless the article's page is itself -1.
            currentPage = -1 //for forcing to draw

            articleChanged(radioArticle)
        }
    }

    open fun articleChanged(article: RadioArticle) {
        // An article on the page already shown causes no reload or redraw here.
        if (article.page == currentPage) return

        currentPage = article.page
        articleRect = null
        // Clearing the old image and rectangle first means the next highlight appears without
        // animating from the previous page.
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val theRadioPage = issue?.let { radio ->
            radio.getPage(currentPage)
        }

        if (theRadioPage == null) return

        // Example: an 800x1000 page gives 0.8, so a 500 px high preview asks the downloaded-page
        // task for width 400.
        val aspectRatio = theRadioPage.width.toFloat() / theRadioPage.height

        if (pdfDocumentController?.isDownloadedPage(currentPage) == true) {
            ImageLoaderManager.getInstance().execute(
                    PageBitmapTask(
                            pdfDocumentController?.getDocument(currentPage),
                            pagePreview,
                            libraryItem,
                            currentPage,
                            (aspectRatio * pagePreview.height).toInt()
                    ) { showArticleHighlight() }
            )
        } else if (NetworkConnectionManager.isNetworkAvailable()) {
            issue?.let { radio ->
                val desiredWidth = ImageSizeResolver.findNearestByHeight(pagePreview.height, aspectRatio)
                val pageImageUrl = radio.getPageImageUrl(desiredWidth, currentPage)
                ImageLoaderManager.getInstance().execute(
                        BitmapDownloaderTask(pagePreview, pageImageUrl) { showArticleHighlight() }
                )
            }
        } else {
            // This offline branch draws no highlight, and a null result from loadPagePreview
            // leaves the preview empty.
            libraryItem?.let {
                pagePreview.setImageBitmap(loadPagePreview())
                pagePreview.visibility = View.VISIBLE
            }
        }

    }

    fun reDraw() {
        // Redraws only once the preview holds a drawable with a positive intrinsic height.
        if (pagePreview.drawable?.intrinsicHeight.isGreaterThan(0)) {
            showArticleHighlight()
        }
    }

    protected open fun showArticleHighlight() {
        val readingItem = issue ?: return
        // Uses the issue's current section and article, not the article passed to articleChanged,
        // on the page given by currentPage.
        val article = readingItem.getArticle(readingItem.mCurrentSection, readingItem.mCurrentArticle) ?: return
        val page = readingItem.getPage(currentPage)
        val ratio = pagePreview.height.toDouble() / page.height

        // The ratio is zero while the preview has no height, for example before layout, and then
        // nothing is drawn.
        if (ratio <= 0) return

        val art = article.layout
        val previewWidth = Math.ceil(page.width * ratio).toInt()
        // Example: an 800x1000 page in a 500 px preview gives ratio 0.5 and a 400x500 fog bitmap.
        val previewHeight = Math.ceil(page.height * ratio).toInt()
        if (fogBitmap == null
                || fogBitmap!!.width != previewWidth
                || fogBitmap!!.height != previewHeight) {
            // Allocation failures, out-of-memory errors among them, are caught as Throwable.
            try {
                fogBitmap = Bitmap.createBitmap(
                        previewWidth,
                        previewHeight,
                        Bitmap.Config.ARGB_8888
                )
            } catch (t: Throwable) {
                Timber.e(t)
                // without a fog bitmap the highlight is cleared
                pagePreviewFog.setImageBitmap(null)
                return
            }

        }

        val fogBitmap = this.fogBitmap
        fogBitmap?.let { bitmap ->
            val oldArticleRect = articleRect
            articleRect = art.getRectF(ratio.toFloat())
            val path = Path()
            articleRect?.run { path.addRoundRect(this, 4f, 4f, Path.Direction.CW) }

            val newCanvas = Canvas(bitmap)
            // The bitmap is reused, so it is cleared first to remove the previous highlight.
            newCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Both branches cut the rounded article rectangle out of the clip: clipOutPath on API
            // 26 and later, and an XOR against the full-bitmap clip before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                newCanvas.clipOutPath(path)
            } else {
                newCanvas.clipPath(path, Region.Op.XOR)
            }
            // Alpha 136 of 255 dims the area outside the article with about 53% black.
            newCanvas.drawARGB(136, 0, 0, 0)

            highlightMoveAnimator?.cancel()

            if (oldArticleRect == null) {
                pagePreviewFog.setImageBitmap(bitmap)
            } else {
                pagePreviewFog.setImageBitmap(bitmap)
                // Over 750 ms the animator passes HighlightMovementEvaluator values between the
                // old and new rectangles; the evaluator also holds the fog view and the bitmap.
                highlightMoveAnimator = ValueAnimator.ofObject(
                        HighlightMovementEvaluator(
                                pagePreviewFog,
                                bitmap
                        ),
                        oldArticleRect,
                        articleRect
                ).setDuration(750).apply { start() }
            }
        }
    }


    private fun loadPagePreview(): Bitmap? {
        val newLibraryItem = libraryItem
        if (newLibraryItem != null) {
            // The result is used as a sequence of bitmaps; the canvas takes the size and config of
            // the first one.
            val map = PageBitmapLoader.loadPurgeableBitmap(newLibraryItem.pagesFile, currentPage)
            val config = map?.getOrNull(0)?.config
            // Returns null when the result is null or empty, or when its first bitmap or that
            // bitmap's config is missing.
            if (map != null && map.size != 0 && map[0] != null && null != config) {
                val result = Bitmap.createBitmap(
                        map[0]!!.width,
                        map[0]!!.height,
                        config
                )
                val canvas = Canvas(result)
                for (bitmap in map) {
                    if (bitmap != null) {
                        // The identity matrix draws each part at the origin, so later parts cover
                        // earlier ones.
                        canvas.drawBitmap(bitmap, Matrix(), null)
                    }
                }
                return result
            }
        }
        return null
    }
}
