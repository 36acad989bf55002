/*
 * Glide factory for RxUrlLoadModel loaders: each build call returns a new RxUrlLoader without
 * using the multi-factory, and teardown releases nothing.
 */
package com.evsanor.pressreader.android.core.graphics.glide.rx.url

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class RxUrlLoaderFactory : ModelLoaderFactory<RxUrlLoadModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<RxUrlLoadModel, InputStream> {
        return RxUrlLoader()
    }

    override fun teardown() {}
}
