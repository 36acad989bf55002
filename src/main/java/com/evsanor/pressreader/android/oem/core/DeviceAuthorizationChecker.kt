/*
 * Wraps the core device authorization check in a three-argument call that fills in the service
 * name from the shared service locator and always passes false as the last argument.
 */
package com.evsanor.pressreader.android.oem.core

import android.app.Activity

import com.evsanor.pressreader.android.di.ServiceLocator

class DeviceAuthorizationChecker(activity: Activity) :
    com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker(activity) {
    override fun authorize(
        username: String,
        password: String,
        clientName: String
    ) {
        super.authorize(
            username,
            password,
            clientName,
            ServiceLocator.getInstance().generalInfo.serviceName,
            false
        )
    }
}
