/*
 * Glide model loader that accepts every PdfImageLoaderModel and serves each request through a new
 * PdfImageFetcher sized to the requested width and height.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfImageLoader : ModelLoader<PdfImageLoaderModel, InputStream> {

    override fun handles(pdfImageLoaderModel: PdfImageLoaderModel) = true

    /**
     * The source key is only the image id, so the controller and requested size play no part in
     * it.
     */
    override fun buildLoadData(
        model: PdfImageLoaderModel,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData(ObjectKey(model.image.id), PdfImageFetcher(model, width, height))
}
