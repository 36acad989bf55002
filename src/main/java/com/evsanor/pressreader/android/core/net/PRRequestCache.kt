/*
 * Holds one shared Cache, built with 10, that any caller can read or clear.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.Cache
import kotlin.jvm.JvmStatic

object PRRequestCache {
    @JvmField
    val CACHE = Cache<Any>(10)

    @JvmStatic
    fun clearCache() {
        CACHE.clear()
    }
}
