/*
 * Glide factory for PdfPageLoaderModel loaders: each build call returns a new PdfPageLoader
 * without using the multi-factory, and teardown releases nothing.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.page

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfPageLoaderFactory : ModelLoaderFactory<PdfPageLoaderModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfPageLoaderModel, InputStream> {
        return PdfPageLoader()
    }

    override fun teardown() {}
}
