/*
 * Injectable wrapper that forwards to PermissionHelper and holds a Context, so hasPermission needs
 * no Activity. askPermission and askGeofencingPermission discard the helper's boolean result.
 * onPermissionResult marks denied permissions as asked, which later changes what
 * shouldShowRequestPermissionRationale returns.
 */
package com.evsanor.pressreader.android.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import javax.inject.Inject

class PermissionHelperWrapper @Inject constructor(private val context: Context) {

    fun isPermissionAsked(activity: Activity, permission: String): Boolean {
        return PermissionHelper.isPermissionAsked(activity, permission)
    }

    fun askPermission(activity: Activity, permission: String) {
        PermissionHelper.askPermission(activity, permission)
    }

    fun askGeofencingPermission(activity: Activity) {
        PermissionHelper.askGeofencingPermission(activity)
    }

    fun hasPermission(permission: String): Boolean {
        return PermissionHelper.hasPermission(context, permission)
    }

    fun shouldShowRequestPermissionRationale(
        activity: Activity?,
        permission: String
    ): Boolean {
        return PermissionHelper.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun onPermissionResult(
        activity: Context,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PermissionHelper.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
            || requestCode == PermissionHelper.REQUEST_CODE_ASK_GEOFENCING_PERMISSIONS
        ) {
            // Remember denied permissions as already asked
            var index = 0
            for (permission in permissions) {
                // grantResults is read by index in step with permissions, so the two arrays are
                // taken to have the same length. For example, permissions [A, B] with results
                // [GRANTED, DENIED] marks only B.
                if (grantResults[index++] != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.permissionAsked(activity, permission)
                }
            }
        }
    }
}
