/*
 * Wraps Retrofit and database calls so that failures come back as Kotlin Result values instead of
 * exceptions. A response counts as success only with a 2xx status and a non-null body. Thrown
 * exceptions are logged and become IOException failures.
 */
package com.evsanor.pressreader.android.core.utils

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import timber.log.Timber

suspend fun <T> safeApiCall(call: suspend () -> Response<T>) = try {
    call().safeApiResponseHandling()
} catch (e: Exception) {
    Timber.e(e)
    Result.failure(IOException(e))
}

suspend fun <T> safeDatabaseCall(call: suspend () -> T) = try {
    Result.success(call.invoke())
} catch (e: Throwable) {
    Result.failure<T>(e)
}

fun <T> safeApiCallFlow(call: suspend () -> Response<T>): Flow<Result<T>> = flow {
    emit(call().safeApiResponseHandling())
}.catch {
    Timber.e(it)
    emit(Result.failure(IOException(it)))
}

private fun <T> Response<T>.safeApiResponseHandling(): Result<T> =
    if (isSuccessful && body() != null) {
        Result.success(body()!!)
    } else  {
        // For example, a 404 with message "Not Found" yields IOException("404 Not Found").
        Result.failure(IOException("${code()} ${message()}"))
    }
