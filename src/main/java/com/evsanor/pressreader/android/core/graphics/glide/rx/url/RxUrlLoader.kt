/*
 * Glide model loader that accepts every RxUrlLoadModel and gives each request a new RxUrlFetcher
 * for the model.
 */
package com.evsanor.pressreader.android.core.graphics.glide.rx.url

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class RxUrlLoader : ModelLoader<RxUrlLoadModel, InputStream> {

    override fun handles(model: RxUrlLoadModel) = true

    /**
     * The key is the model's objectKey string, so the URL the Single yields plays no part in
     * caching.
     */
    override fun buildLoadData(
        model: RxUrlLoadModel,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData(ObjectKey(model.objectKey), RxUrlFetcher(model))
}
