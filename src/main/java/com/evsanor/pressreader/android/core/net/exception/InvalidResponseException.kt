/*
 * Declares an exception that carries no message, cause or other data.
 */
package com.evsanor.pressreader.android.core.net.exception

class InvalidResponseException : Exception()
