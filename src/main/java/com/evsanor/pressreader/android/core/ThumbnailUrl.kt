/*
 * Builds a URL string by appending optional query parameters from a Parameters value onto a base
 * URL with Android's Uri builder. Callers pass either a base URL with Parameters, or a Provider
 * that supplies both. Each parameter is skipped when null and the rest are appended in a fixed
 * order. A null or empty base URL yields "" from create and null from createAsPair, which splits
 * the built URL into its part before '?' and its query string.
 */
package com.evsanor.pressreader.android.core

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ThumbnailUrl {
    data class Parameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val ticket: String? = null
    )

    companion object {
        private const val KEY_CID = "cid"
        private const val KEY_VERSION = "v"
        private const val KEY_DATE = "date"
        private const val KEY_PAGE = "page"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_TICKET = "ticket"

        private const val KEY_EXPUNGE_VERSION = "ver"
    }

    interface Provider {
        fun provideBaseUrl(): String?

        fun provideParameters(): Parameters
    }

    /**
     * Produces four year digits, two month digits and two day digits with no separators; Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    private val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun create(baseUrl: String?, parameters: Parameters): String {
        if (baseUrl.isNullOrEmpty())
            return ""

        val builder = Uri.parse(baseUrl).buildUpon()

        parameters.cid?.let {
            builder.appendQueryParameter(KEY_CID, it)
        }
        parameters.version?.let {
            builder.appendQueryParameter(KEY_VERSION, it.toString())
        }
        parameters.expungeVersion?.let {
            // An expungeVersion of "0" is treated as absent and adds no parameter.
            if (it != "0")
                builder.appendQueryParameter(KEY_EXPUNGE_VERSION, it)
        }
        // The elvis makes date win over dateAsString: dateAsString is read only when date is null,
        // and an empty dateAsString adds nothing.
        parameters.date?.let {
            builder.appendQueryParameter(KEY_DATE, dateFormatter.format(it))
        } ?: parameters.dateAsString?.let {
            if (it.isNotEmpty())
                builder.appendQueryParameter(KEY_DATE, parameters.dateAsString)
        }
        parameters.page?.let {
            builder.appendQueryParameter(KEY_PAGE, it.toString())
        }
        parameters.width?.let {
            builder.appendQueryParameter(KEY_WIDTH, it.toString())
        }
        parameters.height?.let {
            builder.appendQueryParameter(KEY_HEIGHT, it.toString())
        }
        parameters.ticket?.let {
            builder.appendQueryParameter(KEY_TICKET, it)
        }

        // The Uri builder percent-encodes the appended keys and values.
        return builder.build().toString()
    }

    /**
     * provideParameters is not called at all when the provider's base URL is null or empty.
     */
    fun create(provider: Provider): String {
        val baseUrl = provider.provideBaseUrl()
        return if (baseUrl.isNullOrEmpty())
            ""
        else
            create(baseUrl, provider.provideParameters())
    }

    fun createAsPair(baseUrl: String?, parameters: Parameters): Pair<String, String>? {
        if (baseUrl.isNullOrEmpty())
            return null

        // For "base?cid=a&page=2" this gives Pair("base", "?cid=a&page=2"); with no parameters
        // there is no '?', so the second element is "".
        val coverUrl = create(baseUrl, parameters).split('?')
        return if (coverUrl.size > 1)
            Pair(coverUrl[0], "?${coverUrl[1]}")
        else
            Pair(coverUrl[0], "")
    }
}
