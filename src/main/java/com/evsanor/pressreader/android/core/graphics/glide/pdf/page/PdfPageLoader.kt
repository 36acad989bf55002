package com.evsanor.pressreader.android.core.graphics.glide.pdf.page

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfPageLoader : ModelLoader<PdfPageLoaderModel, InputStream> {

    override fun handles(pdfImageLoaderModel: PdfPageLoaderModel) = true

    /**
     * The cache key is the page object with the model's scaling mode, so cache hits depend on how
     * the page defines equality and hashing, and each scaling of a page is cached on its own.
     */
    override fun buildLoadData(
        model: PdfPageLoaderModel,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData(
        ObjectKey(Triple(model.mPage, model.mIsScaledProportinally, model.mIsScaledByWidthOnly)),
        PdfPageFetcher(model, width, height)
    )
}
