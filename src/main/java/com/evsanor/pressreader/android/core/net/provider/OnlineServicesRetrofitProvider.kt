package com.evsanor.pressreader.android.core.net.provider

import android.content.Context
import com.google.gson.Gson
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.logger.TimberOkHttpLogger
import com.evsanor.pressreader.android.core.net.interceptor.OnlineServicesInterceptor
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the OnlineServices API. Every service method takes its full
 * address (@Url) and its accessToken, so the base URL only has to be a valid one; bodies are
 * read and written with the given Gson.
 */
class OnlineServicesRetrofitProvider(
    generalInfo: GeneralInfo,
    context: Context,
    gson: Gson
) {

    /**
     * Application interceptors run in the order they are added, so the logger sees each request
     * after OnlineServicesInterceptor has changed it. At BODY level, whole request and response
     * bodies are logged.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl(context))
        .client(
            OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(OnlineServicesInterceptor(generalInfo))
                .addInterceptor(HttpLoggingInterceptor(TimberOkHttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Each call makes a new proxy; all proxies share one client and one converter.
     */
    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    private companion object {
        // 30 seconds, applied separately to connect, read and write.
        const val TIMEOUT = 30000L
        const val PLACEHOLDER_BASE_URL = "http://localhost/"

        /**
         * The configured OnlineServices address, else the bundled one; a value that is not an
         * http(s) address gives a placeholder, as every call names its full address.
         */
        fun baseUrl(context: Context): String {
            val url = ResourceUrl.ONLINE_SERVICES.url ?: context.getString(R.string.online_services)
            val httpUrl = url.toHttpUrlOrNull() ?: return PLACEHOLDER_BASE_URL
            return if (httpUrl.pathSegments.last().isEmpty()) httpUrl.toString() else "$httpUrl/"
        }
    }
}
