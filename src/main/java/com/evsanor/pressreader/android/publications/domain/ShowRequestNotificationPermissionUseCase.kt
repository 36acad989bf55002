/*
 * Decides whether to ask the user for the POST_NOTIFICATIONS permission. invoke returns true only
 * when the user settings still want the prompt, the permission is not yet granted, no permission
 * request has been made already, and the app is not in SDK mode.
 */
package com.evsanor.pressreader.android.publications.domain

import android.Manifest
import com.evsanor.pressreader.android.DoublePermissionsRequestFix
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper

import javax.inject.Inject

class ShowRequestNotificationPermissionUseCase @Inject constructor(
    private val userSettings: UserSettings,
    private val permissionHelperWrapper: PermissionHelperWrapper,
    private val appConfiguration: AppConfiguration
) {

    operator fun invoke(): Boolean {
        val permissionsWasRequested = DoublePermissionsRequestFix.permissionsWasRequested

        val sdkMode = appConfiguration.appMode.isSdkMode

        val needToShowNotifications = userSettings.needToShowRequestNotifications()

        val hasPermission = permissionHelperWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)

        return needToShowNotifications && !hasPermission && !permissionsWasRequested && !sdkMode
    }
}
