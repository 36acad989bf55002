/*
 * Glide factory for PdfImageLoaderModel loaders: each build call returns a new PdfImageLoader
 * without using the multi-factory. Since that loader keeps no fields, teardown has nothing to
 * release.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.image

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfImageLoaderFactory : ModelLoaderFactory<PdfImageLoaderModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfImageLoaderModel, InputStream> {
        return PdfImageLoader()
    }

    override fun teardown() {}
}
