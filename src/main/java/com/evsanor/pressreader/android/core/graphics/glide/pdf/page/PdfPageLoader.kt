package com.evsanor.pressreader.android.core.graphics.glide.pdf.page

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfPageLoader : ModelLoader<PdfPageLoaderModel, InputStream> {

    override fun handles(pdfImageLoaderModel: PdfPageLoaderModel) = true

    /**
     * The cache key is the page object itself, so cache hits depend on how that type defines
     * equality and hashing.
     */
    override fun buildLoadData(
        model: PdfPageLoaderModel,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData(ObjectKey(model.mPage), PdfPageFetcher(model, width, height))
}
