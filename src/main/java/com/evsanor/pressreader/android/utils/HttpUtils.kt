/*
 * Blocks on network I/O to send a HEAD request, returning Content-Length on a 200 response, else
 * -1.
 */
package com.evsanor.pressreader.android.utils

import java.net.HttpURLConnection
import java.net.URL

fun getContentLength(url: String): Int{
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.requestMethod = "HEAD"

    return if (conn.responseCode == HttpURLConnection.HTTP_OK) {
        conn.contentLength
    } else {
        -1
    }
}
