/*
 * Reports whether the device has a usable connection by asking the ConnectivityManager for the
 * active network and then checking which transports it uses.
 */
package com.evsanor.pressreader.android.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkManager(private val manager: ConnectivityManager) {

    fun isNetworkAvailable(): Boolean {
        // Returns false early when there is no active network or no capabilities for it.
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi, cellular, Ethernet or Bluetooth transports count; any other transport gives
        // false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }

}
