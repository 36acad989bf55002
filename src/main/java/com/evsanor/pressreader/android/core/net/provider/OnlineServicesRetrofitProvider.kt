package com.evsanor.pressreader.android.core.net.provider

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.logger.TimberOkHttpLogger
import com.evsanor.pressreader.android.core.net.interceptor.OnlineServicesInterceptor
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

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
        .addConverterFactory(GsonConverterFactory(gson))
        .build()

    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    private class GsonConverterFactory(private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return Converter<ResponseBody, Any?> { body ->
                body.use { adapter.read(gson.newJsonReader(it.charStream())) }
            }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody> {
            return Converter<Any, RequestBody> { value ->
                gson.toJson(value, type).toRequestBody(JSON)
            }
        }
    }

    private companion object {
        const val TIMEOUT = 30000L
        val JSON = "application/json; charset=UTF-8".toMediaType()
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
