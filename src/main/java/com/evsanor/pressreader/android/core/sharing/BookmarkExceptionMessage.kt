package com.evsanor.pressreader.android.core.sharing

import androidx.annotation.StringRes
import com.evsanor.pressreader.android.R

/**
 * Maps the message of a failed bookmark or share-link request to the text the user sees: a failed
 * access check gets its own text, anything else the generic error.
 */
class BookmarkExceptionMessage {
    companion object {
        /**
         * Matches "access" in any case anywhere in the message, e.g. "No Access". A null message
         * gives the generic error.
         */
        @StringRes
        fun parseForResourceId(message: String?): Int =
            if (message != null && message.contains("access", ignoreCase = true)) R.string.error_access_not_available
            else R.string.error_unexpected_error
    }
}
