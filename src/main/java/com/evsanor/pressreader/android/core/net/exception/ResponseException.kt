/*
 * Base exception holding a server response error code and message, plus one known code constant.
 */
package com.evsanor.pressreader.android.core.net.exception

open class ResponseException(
        val responseErrorCode: Int,
        override val message: String?
) : Exception() {

    companion object {
        const val RESPONSE_CODE_VERIFY_EMAIL = 617
    }

}
