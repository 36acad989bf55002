/*
 * OkHttp interceptor that copies each outgoing request and adds JSON Accept and Content-Type
 * headers, a language header built from the default locale, and a User-Agent from GeneralInfo. It
 * then logs the headers and forwards the request down the chain.
 */
package com.evsanor.pressreader.android.core.net.interceptor

import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.net.JsonRequestHelper

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

class OnlineServicesInterceptor(private val generalInfo: GeneralInfo) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a request that already has one of these
        // headers will carry both values.
        requestBuilder.addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
        requestBuilder.addHeader("Accept-Language", JsonRequestHelper.getAcceptLanguage(Locale.getDefault()))
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("User-Agent", generalInfo.pressReaderBrowserString)
        val request = requestBuilder.build()
        Timber.v("headers\n${request.headers}")
        return chain.proceed(request)
    }
}
