/*
 * Glide data fetcher that gets a URL from an RxJava Single, opens an HTTP connection to it, and
 * hands Glide the response body stream. loadData subscribes to the model's source, and the mapping
 * step opens the connection on whatever thread the Single emits on. It keeps the connection and
 * stream in fields so that cleanup can disconnect and close them. cancel sets a flag that is
 * checked once, after the stream is opened, and it disposes the subscription.
 */
package com.evsanor.pressreader.android.core.graphics.glide.rx.url

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class RxUrlFetcher(private val model: RxUrlLoadModel) : DataFetcher<InputStream> {

    private var urlConnection: HttpURLConnection? = null
    private var stream: InputStream? = null
    /**
     * Held so that cancel and cleanup can dispose the running Single chain.
     */
    private var subscription: Disposable? = null
    private var isCancelled = false

    /**
     * Any error in the chain, including HttpException for a non-200 status, reaches Glide wrapped
     * in a plain Exception.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        subscription = model.source
            .map { loadDataWithRedirects(URL(it)) }
            .subscribe { result, error ->
                if (result != null) {
                    callback.onDataReady(result)
                } else {
                    callback.onLoadFailed(Exception(error))
                }
            }
    }

    /**
     * Redirects are left to instanceFollowRedirects. Only a final status of 200 returns a stream,
     * and any other status throws HttpException with the server's message.
     */
    private fun loadDataWithRedirects(url: URL): InputStream? {
        urlConnection = url.openConnection() as HttpURLConnection
        urlConnection?.apply {
            // Both timeouts are in milliseconds, so connecting and reading each get 30 seconds.
            connectTimeout = 30000
            readTimeout = 30000
            useCaches = false
            doInput = true
            instanceFollowRedirects = true
        } ?: throw IOException("loadDataWithRedirects: connection is null")

        urlConnection!!.connect()
        // Get the response stream
        stream = urlConnection!!.inputStream

        // Handle cancel request
        if (isCancelled) {
            // A cancelled request returns no stream, but the opened stream stays in the field so
            // that cleanup can close it.
            return null
        }

        val statusCode = urlConnection!!.responseCode
        if (statusCode == HttpURLConnection.HTTP_OK) {
            return getStreamForSuccessfulRequest(urlConnection!!)
        } else {
            throw HttpException(urlConnection!!.responseMessage, statusCode)
        }
    }

    @Throws(IOException::class)
    private fun getStreamForSuccessfulRequest(urlConnection: HttpURLConnection): InputStream {
        // Only a body without content encoding is wrapped, so reads fail if fewer bytes arrive
        // than Content-Length declares. A compressed body's declared length would not match the
        // decoded bytes.
        return if (TextUtils.isEmpty(urlConnection.contentEncoding)) {
            val contentLength = urlConnection.contentLength
            ContentLengthInputStream.obtain(urlConnection.inputStream, contentLength.toLong())
        } else {
            urlConnection.inputStream
        }
    }

    /**
     * Disposes the subscription first so that no late result reaches the callback. It then
     * disconnects and closes the stream, and a close failure is only logged.
     */
    override fun cleanup() {
        subscription?.dispose()

        urlConnection?.disconnect()
        urlConnection = null

        stream?.let { input ->
            try {
                input.close()
            } catch (e: IOException) {
                Timber.e(e)
            }

        }
        stream = null
    }

    override fun cancel() {
        isCancelled = true
        subscription?.dispose()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java
    override fun getDataSource(): DataSource = DataSource.REMOTE
}
