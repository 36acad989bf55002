/*
 * Pairs a request with its outcome by wrapping one Response value.
 */
package com.evsanor.pressreader.android.network.request

data class DqResponse(val response: Response)
