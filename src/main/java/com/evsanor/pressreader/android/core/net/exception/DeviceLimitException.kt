/*
 * Wraps a server error code and message and also stores the given device list and user name in an
 * Android Bundle under the keys "devices" and "username".
 */
package com.evsanor.pressreader.android.core.net.exception

import android.os.Bundle

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

/**
 * Carries the account's devices and user name in [data].
 */
class DeviceLimitException(
        responseErrorCode: Int,
        responseErrorMessage: String?,
        devices: ArrayList<AccountDevice>?,
        username: String?
) : ResponseException(responseErrorCode, responseErrorMessage) {

    val data = Bundle()

    /**
     * Runs after the superclass is built; calling either setter later overwrites the stored value
     * under the same key.
     */
    init {
        setDevices(devices)
        setUsername(username)
    }

    fun setUsername(username: String?) {
        data.putString("username", username)
    }

    fun setDevices(devices: ArrayList<AccountDevice>?) {
        data.putParcelableArrayList("devices", devices)
    }

}
