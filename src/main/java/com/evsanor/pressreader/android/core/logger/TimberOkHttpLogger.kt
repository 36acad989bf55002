/*
 * Sends each OkHttp logging-interceptor line to Timber at verbose level, tagged HTTP.
 */
package com.evsanor.pressreader.android.core.logger

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class TimberOkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.tag("HTTP").v(message)
    }
}
