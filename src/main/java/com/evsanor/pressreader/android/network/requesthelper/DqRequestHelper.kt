/*
 * Sends each DqRequest to a server as an XML POST over one shared OkHttp client and returns the
 * parsed "response" node wrapped in a DqResponse. sendRequestAsync runs the same blocking
 * sendRequest on the io scheduler. The target URL is chosen in order: the caller's serverUrl, then
 * the request's activation serverUrl, then the host resolver, which is polled until it stops
 * running and then given ServiceMapper's current service path. Construction first tries to obtain
 * a TLS SSLContext, and installs the Play services security provider if that lookup fails.
 */
package com.evsanor.pressreader.android.network.requesthelper

import android.content.Context
import android.net.TrafficStats
import android.text.TextUtils
import com.google.android.gms.security.ProviderInstaller
import com.evsanor.pressreader.android.network.NetworkManager
import com.evsanor.pressreader.android.network.config.GeneralAppInfo
import com.evsanor.pressreader.android.network.config.HostResolver
import com.evsanor.pressreader.android.network.request.DqActivation
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.request.Error
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.utils.extensions.wait
import com.evsanor.pressreader.android.utils.xml.XmlNode
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * The constructor's generalInfo, pushId, locale and packageName are passed to every request's
 * buildRequestBody, so all requests from one helper carry the same client details.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class DqRequestHelper(context: Context, private val prHostResolver: HostResolver, private val networkManager: NetworkManager,
                      private val serviceMapper: ServiceMapper, private val generalInfo: GeneralAppInfo,
                      private val pushId: String, private val locale: Locale, private val packageName: String,
                      private val fileLogger: HttpLoggingInterceptor.Logger) {

    /**
     * Built once during construction, before the init block runs, and reused by every call.
     */
    private val client: OkHttpClient = buildHttpClient()

    init {
        //
        //  forcely create SSLContext
        //  to explicitly activate latest security provider (android)
        //
        try {
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            // A missing TLS algorithm is logged and the provider install is attempted; any failure
            // there is also only logged, so this block never stops construction.
            Timber.e(e)
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (ex: Exception) {
                Timber.tag("ProvideInstaller").e(ex)
            }
        }

    }

    /**
     * Every call shares one client, so the same 30-second timeouts and basic-level logging to
     * fileLogger apply to each request.
     */
    private fun buildHttpClient() = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor(fileLogger).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()

    /**
     * The Single does nothing until it is subscribed. sendRequest then runs on the io scheduler,
     * and any exception it throws, such as the no-network IOException, arrives as onError rather
     * than as a DqResponse.
     */
    fun sendRequestAsync(request: DqRequest, serverUrl: String? = null): Single<DqResponse> {
        val call = Callable { sendRequest(request, serverUrl) }
        return Single.fromCallable(call).subscribeOn(Schedulers.io())
    }

    /**
     * Network loss and HTTP transport failures are thrown as IOException, while a missing URL or a
     * parse failure comes back as a DqResponse holding an Error.
     */
    @Throws(IOException::class)
    fun sendRequest(request: DqRequest, serverUrl: String? = null): DqResponse {
        // Setup for thread tracking
        TrafficStats.setThreadStatsTag(1)

        request.check()
        if (!networkManager.isNetworkAvailable()) {
            throw IOException("No network connection")
        }

        var url = serverUrl
        // Null and "" are both treated as absent, so passing "" still falls back to the service
        // lookup.
        if (TextUtils.isEmpty(url)) {
            url = getServerUrl(request.service)
        }

        // A missing URL returns an Error response instead of throwing, unlike the no-network case
        // above.
        if (url == null) {
            return DqResponse(Error(IOException("No server url")))
        }

        val http = Request.Builder()
                .url(url)
                .post(request.buildRequestBody(generalInfo, pushId, locale, packageName).toRequestBody("text/xml".toMediaTypeOrNull()))
                .build()

        // Execute the request and retrieve the response.
        val response = client.newCall(http).execute()
        // execute sits outside this try, so its IOException propagates to the caller. Everything
        // after it is caught, and the finally block closes the response on both the success and
        // error paths.
        try {
            val body = response.body
            val `is` = body?.byteStream()
            val xml = XmlNode()
            xml.parse(`is`)
            val xmlResponse = xml.getChild("response")
            return DqResponse(Success(xmlResponse))
        } catch (e: Exception) {
            Timber.e(e)
            return DqResponse(Error(e))
        } finally {
            response.close()
        }
    }

    private fun getServerUrl(service: DqActivation?): String? {
        // A non-empty serverUrl on the activation takes priority and skips the resolver entirely.
        if (!TextUtils.isEmpty(service?.serverUrl)) {
            return service?.serverUrl
        }

        // The resolver's monitor is held while isRunning is re-checked after each timed wait of
        // 60000 ms. An interruption is only logged and the loop keeps waiting, so this returns
        // only once the resolver reports it is not running.
        synchronized(prHostResolver) {
            while (prHostResolver.isRunning()) {
                try {
                    prHostResolver.wait(60000)
                } catch (e: InterruptedException) {
                    Timber.e(e)
                }

            }
        }

        // The resolver receives the mapped path, for example "test/qa/services" when the key is
        // "test/qa".
        return prHostResolver.getServerUrl(serviceMapper.getService())
    }

    companion object {

        /**
         * Milliseconds, so connect, read and write each get 30 seconds.
         */
        const val TIMEOUT = 30000L
    }
}
