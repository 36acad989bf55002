/*
 * Maps a server-mode key to a service path and shares one instance through getInstance. The
 * production URL is the default. In debug mode, the key saved in SharedPreferences is restored at
 * construction, and every later change is written back.
 */
package com.evsanor.pressreader.android.network.requesthelper

import android.content.SharedPreferences

class ServiceMapper private constructor(productionUrl: String, private val sharedPreferences: SharedPreferences) {
    private val serviceList = mapOf("Productive" to productionUrl, "test/dq" to "test/dq/services",
            "test/andriip" to "test/andriip-dq/services", "test/qa" to "test/qa/services")


    /**
     * Stays "Productive" unless debug mode restores a saved key or setCurrentService is called.
     */
    var serviceKey = "Productive"

    init {

        if (sharedPreferences.getBoolean("debug_mode", false)) {
            val mode = sharedPreferences.getString("debug_mode.server_mode", "Productive")
            if (mode != null) {
                setCurrentService(mode)
            }
        }
    }

    /**
     * The new key is saved asynchronously with apply. Any string is accepted, even one that has no
     * entry in the map.
     */
    fun setCurrentService(key: String) {
        serviceKey = key
        sharedPreferences.edit().putString("debug_mode.server_mode", key).apply()
    }

    /**
     * A key with no entry in serviceList yields "" rather than null.
     */
    fun getService(): String = serviceList[serviceKey] ?: ""

    companion object {
        @Volatile
        private var instance: ServiceMapper? = null

        /**
         * Only the first call's productionUrl and preferences are used; later calls return that
         * instance and ignore their arguments.
         */
        fun getInstance(productionUrl: String, sharedPreferences: SharedPreferences): ServiceMapper {
            return synchronized(this) {
                instance ?: ServiceMapper(productionUrl, sharedPreferences).also { instance = it }
            }
        }
    }
}
