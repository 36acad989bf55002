package com.evsanor.pressreader.android.core

/**
 * Event that can be taken only once, which prevents handling it multiple times on UI
 */
open class ActionEvent {
    var isHandled = false
        private set

    /**
     * Returns this event on the first call and null on every later call, so only one observer acts
     * on it.
     */
    fun take(): ActionEvent? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            this
        }
    }
}
