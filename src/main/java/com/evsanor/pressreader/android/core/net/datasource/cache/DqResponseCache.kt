/*
 * Keeps recent responses in memory, keyed by a CRC32 of each request's type, body and service, so
 * a repeated request can be answered without sending it. Each entry has an expiry time in
 * milliseconds. get drops an expired entry when it is read, and invalidate and clear remove
 * entries on demand.
 */
package com.evsanor.pressreader.android.core.net.datasource.cache

import android.util.LruCache
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.utils.file.FileUtil
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DqResponseCache @Inject constructor() {
    /**
     * LruCache counts each entry as size 1 by default, so an eleventh distinct key evicts the
     * least recently used entry.
     */
    private val hashResponse = LruCache<String, CacheEntry>(10)

    fun cache(request: DqRequest, response: DqResponse, expires: Long) {
        hashResponse.put(buildKey(request), CacheEntry(response, expires))
    }

    fun get(request: DqRequest): DqResponse? {
        val cacheEntry = hashResponse.get(buildKey(request))
        cacheEntry?.let {
            // An expires of zero or less never expires; an expires of 1000 is long past, so that
            // entry is removed and null is returned.
            if (it.expires > 0 && it.expires < Date().time) {
                hashResponse.remove(buildKey(request))
                return null
            }
        }
        return cacheEntry?.response
    }

    fun invalidate(request: DqRequest) {
        hashResponse.remove(buildKey(request))
    }


    fun clear() {
        hashResponse.evictAll()
    }

    private fun buildKey(request: DqRequest) =
        FileUtil.computeCRC32(
            StringBuilder().apply {
                append(request.requestType)
                append(request.requestBody)
                append(request.service?.toString())
            }.toString()
        )

    private data class CacheEntry(
        val response: DqResponse,
        val expires: Long
    )
}
