package com.evsanor.pressreader.android.network.request

/**
 * Outcome of a request that could not be sent or whose reply could not be read.
 */
data class Error(val exception: Exception) : Response()
