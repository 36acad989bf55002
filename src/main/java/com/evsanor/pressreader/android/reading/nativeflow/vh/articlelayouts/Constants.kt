/*
 * Shared constants for article layouts, such as a default line limit.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts

class Constants {
    companion object {
        const val DEFAULT_MAX_LINES = 4
    }
}
