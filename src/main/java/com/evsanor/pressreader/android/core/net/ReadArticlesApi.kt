/*
 * Sends a batch of read-article statistics as a JSON POST, either to the online services or, for
 * type 4, to the book event services. pushStatistics gets an online token for the primary online
 * service and builds the URL. It then opens a connection through createConnectionInstance, writes
 * the body and compares the status with okResponseCode. It returns true only on that exact code.
 * Empty statistics, a missing token or URL, a token failure or an IOException all give false.
 */
package com.evsanor.pressreader.android.core.net

import android.text.TextUtils
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.di.ServiceLocator
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class ReadArticlesApi @Inject constructor(private val reachability: ServiceReachability) {

    fun pushStatistics(type: Int, statistics: String): Boolean {
        if (TextUtils.isEmpty(statistics)) {
            return false
        }

        val service = ServiceLocator.getInstance().serviceManager.primaryOnlineService
        // A token retrieval failure is logged and ends the push with false. Other exceptions from
        // getOnlineToken are not caught here.
        val token = try {
            AuthService.getOnlineToken(service)
        } catch (e: AuthService.TokenRetrievalException) {
            Timber.e(e)
            return false
        }

        if (TextUtils.isEmpty(token)) {
            return false
        }

        // Type 4 is posted to the book event services
        val url = if (type == 4) {
            ResourceUrl.BOOK_EVENT_SERVICES.getServiceUrl(token, "v1/collect/batch")
        } else {
            ResourceUrl.ONLINE_SERVICES.getServiceUrl(service, token, "ReadArticles/Add")
        }

        if (TextUtils.isEmpty(url)) {
            return false
        }

        var connection: HttpURLConnection? = null
        return try {
            connection = createConnectionInstance(url)
            val writer = OutputStreamWriter(connection.outputStream, "UTF-8")
            // Closing the writer through use flushes the body before responseCode is read. Reading
            // responseCode completes the request and waits for the reply.
            writer.use {
                it.write(statistics)
            }

            val responseCode = connection.responseCode
            val okResponseCode = okResponseCode(type)

             // Any other code counts as failure, including other 2xx codes. For example, a 200 for
             // type 1 returns false.
             responseCode == okResponseCode
        } catch (e: IOException) {
            Timber.e(e)
            false
        } finally {
            // The connection is released whether the push succeeds or throws an IOException.
            connection?.disconnect()
        }
    }

    @Throws(IOException::class)
    private fun createConnectionInstance(connectionUrl: String): HttpURLConnection {
        val connection = URL(connectionUrl).openConnection() as HttpURLConnection

        connection.useCaches = false
        connection.requestMethod = "POST"
        // doOutput must be set so that outputStream can carry the request body.
        connection.doOutput = true
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
        connection.setRequestProperty("Accept",  "application/json, text/javascript, */*; q=0.01")
        connection.setRequestProperty("Accept-Language", JsonRequestHelper.getAcceptLanguage(Locale.getDefault()))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("User-Agent", ServiceLocator.getInstance().generalInfo.pressReaderBrowserString)
        connection.connectTimeout = CONNECTION_CONNECT_TIMEOUT
        connection.readTimeout = CONNECTION_READ_TIMEOUT

        return connection
    }

    companion object {
        private const val RESPONSE_CODE_NO_CONTENT = 204
        private const val CONNECTION_CONNECT_TIMEOUT = 30000
        private const val CONNECTION_READ_TIMEOUT = 30000

        /**
         * Type 4 expects 200. Every other type expects 204 No Content.
         */
        fun okResponseCode(type: Int): Int {
            return if (type == 4) HttpURLConnection.HTTP_OK else RESPONSE_CODE_NO_CONTENT
        }
    }
}
