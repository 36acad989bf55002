/*
 * Holds values in a fixed-size LRU map keyed by a string hash, each with an expiry time in epoch
 * milliseconds. Reads drop entries whose time has passed.
 */
package com.evsanor.pressreader.android.core

import androidx.collection.LruCache
import com.evsanor.pressreader.android.view.ViewUtils
import java.util.Date

class Cache<T>(cacheSize: Int) {
    private inner class Entry constructor(val expires: Long, val data: T)

    private val hashResponse: LruCache<String, Entry> = LruCache(cacheSize)

    fun get(hash: String): T? {
        synchronized(hashResponse) {
            val entry = hashResponse[hash]
            // An expiry of zero or less never expires. A positive expiry earlier than now removes
            // the entry and returns null.
            if (entry != null && entry.expires > 0L && entry.expires < Date().time) {
                hashResponse.remove(hash)
                return null
            }
            return entry?.data
        }
    }

    fun add(hash: String, expires: Long, data: T) {
        synchronized(hashResponse) {
            hashResponse.put(hash, Entry(expires, data))
        }
    }

    fun invalidate(hash: String) {
        hashResponse.remove(hash)
    }

    fun clear() {
        ViewUtils.clearCache(hashResponse)
    }
}
