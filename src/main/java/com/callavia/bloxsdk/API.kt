package com.callavia.bloxsdk

import com.callavia.bloxsdk.Constants.BLOXSDK
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Holder of the Retrofit client of [AppDataService].
 */
object API {

    private var client: Retrofit? = null

    /**
     * Client for the site in [BLOXSDK.BASE_URL]; built again when BLOXSDK.set names another site.
     * Every request carries the app's API key and secret as HTTP basic credentials.
     */
    val retrofit: Retrofit
        @Synchronized get() {
            val baseUrl = BLOXSDK.BASE_URL
            client?.let { if (it.baseUrl().toString() == baseUrl) return it }
            val httpClient = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("Authorization", Credentials.basic(BLOXSDK.API_KEY, BLOXSDK.SECRET))
                            .build()
                    )
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonResponseConverterFactory(Gson()))
                .build()
                .also { client = it }
        }

    /** Reads response bodies (JsonObject, JsonArray, Boolean) with Gson. */
    private class GsonResponseConverterFactory(private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.charStream()) } }
        }
    }
}
