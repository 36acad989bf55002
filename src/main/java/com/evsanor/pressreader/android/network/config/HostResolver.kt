/*
 * Tracks which server host is in use and turns a request path into a full server URL.
 */
package com.evsanor.pressreader.android.network.config

interface HostResolver {
    fun isRunning(): Boolean
    fun tryToSwitch(): Boolean
    fun getServerUrl(path: String): String
}
