/*
 * Builds image URLs from a root URL: a thumbnail URL with file and optional page query parameters,
 * and a masthead URL with height and encoding parameters.
 */
package com.lanvinix.pressreader.android.data.utils

import android.net.Uri

const val URL_ENCODING_QUERY = "encoding"
const val URL_HEIGHT_QUERY = "height"
const val URL_PAGE_QUERY = "page"
const val URL_FILE_QUERY = "file"

/**
 * Returns null only when rootUrl is null; a blank root is still parsed and used. The page
 * parameter is added only when page is non-null.
 */
fun getThumbnailUri(rootUrl: String?, key: String, page: Int? = null): String? = rootUrl?.let {
    val builder = Uri.parse(it).buildUpon()
    builder.appendQueryParameter(URL_FILE_QUERY, key)
    page?.let { n -> builder.appendQueryParameter(URL_PAGE_QUERY, n.toString()) }
    builder.toString()
}

const val MIN_MASTHEAD_HEIGHT = "90"

fun getMastheadUri(rootUrl: String?, height: Int? = null, imageId: String?, encoding: String = "png"): String? =
        if (rootUrl.isNullOrBlank() || imageId.isNullOrBlank()) {
            null
        } else {
            // imageId is joined to rootUrl by plain concatenation, so rootUrl must already end
            // with any separator it needs.
            val builder = Uri.parse("$rootUrl$imageId").buildUpon()
            // A null height falls back to MIN_MASTHEAD_HEIGHT, so the result always carries a
            // height parameter.
            if (height != null) {
                builder.appendQueryParameter(URL_HEIGHT_QUERY, height.toString())
            } else {
                builder.appendQueryParameter(URL_HEIGHT_QUERY, MIN_MASTHEAD_HEIGHT)
            }
            builder.appendQueryParameter(URL_ENCODING_QUERY, encoding)
            builder.toString()
        }
