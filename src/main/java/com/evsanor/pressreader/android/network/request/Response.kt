/*
 * Sealed root of response outcomes; Success is one of its subtypes.
 */
package com.evsanor.pressreader.android.network.request

sealed class Response
