/*
 * Sends Timber logs to logcat, with a null tag logged as "Unknown tag". When full request logging
 * is on, messages of 4000 or more characters are split first at newlines and then into pieces of
 * at most 4000 characters, and each piece is sent as its own entry.
 */
package com.evsanor.pressreader.android.core.logger

import android.util.Log
import timber.log.Timber

class AndroidLogcatTree(private val logFullRequests: Boolean) : Timber.Tree() {
    companion object {
        private const val MAX_LOG_LENGTH = 4000
    }

    private fun outputMessage(priority: Int, tag: String, message: String) {
        // ASSERT goes through Log.wtf rather than println.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message)
        } else {
            Log.println(priority, tag, message)
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (logFullRequests && message.length >= MAX_LOG_LENGTH) {
            val longMessageLength = message.length
            var startIndex = 0
            var stopIndex: Int

            while (startIndex < longMessageLength) {
                stopIndex = message.indexOf('\n', startIndex)
                if (stopIndex == -1) {
                    stopIndex = longMessageLength
                }

                // Split each line into chunks that fit the logcat limit
                do {
                    // For a 9000-character line this emits 0–4000, 4000–8000 and 8000–9000.
                    val loopStopIndex = Math.min(stopIndex, startIndex + MAX_LOG_LENGTH)
                    val loopSubMessage = message.substring(startIndex, loopStopIndex)
                    this.outputMessage(priority, tag ?: "Unknown tag", loopSubMessage)
                    startIndex = loopStopIndex
                } while (loopStopIndex < stopIndex)

                // Skips the newline itself so that it never starts the next chunk.
                startIndex = stopIndex + 1
            }
        } else {
            this.outputMessage(priority, tag ?: "Unknown tag", message)
        }
    }
}
