/*
 * Contract for debug settings: switching backend service and debug mode, resetting activation,
 * toggling e-ink mode and reading service choices.
 */
package com.evsanor.pressreader.android.settings.repository

interface DebugRepository {
    suspend fun updateCurrentService(serviceName: String)
    suspend fun enableDebugMode(enable: Boolean)
    suspend fun resetActivation()
    fun getAvailableServicesList(): List<String>
    fun getCurrentService(): String
    fun getCurrentServicePosition(): Int
    fun enabledEinkMode(enable: Boolean)
}
