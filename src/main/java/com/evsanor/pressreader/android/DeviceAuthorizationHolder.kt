/*
 * Lets an implementer supply a device authorization checker, or null.
 */
package com.evsanor.pressreader.android

import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker

interface DeviceAuthorizationHolder {
    fun getDeviceAuthorizationChecker(): DeviceAuthorizationChecker?
}
