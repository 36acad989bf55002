/*
 * Request model pairing a Single that yields the URL with its cache key.
 */
package com.evsanor.pressreader.android.core.graphics.glide.rx.url

import io.reactivex.Single

data class RxUrlLoadModel(val source: Single<String>, val objectKey: String)
