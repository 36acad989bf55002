package com.evsanor.pressreader.android.core.graphics.glide.pdf.page

import com.bumptech.glide.load.Options
import com.evsanor.pressreader.android.core.layout.Page
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Glide's cache keys of a PDF page: ArticleImageLoaderFactory loads a page unscaled, DownloadedNewspaperViewVM and
 * BrowseTree load it scaled by width only, and neither may be given the other's image.
 */
@RunWith(RobolectricTestRunner::class)
class PdfPageLoaderTest {
    private fun key(model: PdfPageLoaderModel) = PdfPageLoader().buildLoadData(model, 300, 400, Options()).sourceKey

    @Test
    fun eachScalingOfAPageHasItsOwnCacheKey() {
        val page = Page(3)

        assertNotEquals(key(PdfPageLoaderModel(null, page)), key(PdfPageLoaderModel(null, page, false, true)))
    }
}
