package com.callavia.bloxsdk

import com.callavia.bloxsdk.Constants.BLOXSDK
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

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
        /**
         * Synchronized so two threads never build and store a client at the same time.
         */
        @Synchronized get() {
            val baseUrl = BLOXSDK.BASE_URL
            // The cached client is kept only while the base URL is unchanged; a new domain from
            // BLOXSDK.set rebuilds it.
            client?.let { if (it.baseUrl().toString() == baseUrl) return it }
            // The interceptor reads API_KEY and SECRET on every request, so credentials changed
            // without a domain change still apply.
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
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .also { client = it }
        }
}
