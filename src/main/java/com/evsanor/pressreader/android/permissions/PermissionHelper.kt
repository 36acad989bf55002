/*
 * Static helpers to check, request and remember Android runtime permissions. Requests go through
 * ActivityCompat with one of two request codes, and PermissionHelperWrapper.onPermissionResult
 * matches those codes. Denied permissions are recorded in SharedPreferences under
 * "Permission.Asked.<name>", which lets the rationale check tell a first request from a repeat
 * one. askPermission only requests permissions that are declared in the manifest and not yet
 * granted.
 */
package com.evsanor.pressreader.android.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.core.configuration.AppConfiguration

import timber.log.Timber

@Deprecated(message = "User PermissionHelperWrapper + Inject via Dagger")
object PermissionHelper {
    const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
    const val REQUEST_CODE_ASK_GEOFENCING_PERMISSIONS = 125

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun checkLocationPermission(context: Context?): Boolean {
        // Both fine and coarse location must be granted, and a null context counts as not granted.
        return context != null
                && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Scans the package's requested permissions. Any failure is logged and treated as not
     * declared.
     */
    private fun hasPermissionInManifest(context: Context, permissionName: String): Boolean {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            )
            val permissions = packageInfo.requestedPermissions
            if (permissions != null) {
                for (permission in permissions) {
                    if (permission == permissionName) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
        return false
    }

    fun hasTelephonyFeature(context: Context): Boolean {
        return try {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * Returns true only when a system request was actually launched. A permission missing from the
     * manifest or already granted is skipped, so false means nothing was asked.
     */
    fun askPermission(context: Activity, vararg permissions: String): Boolean {
        val requests = ArrayList<String>()
        for (permission in permissions) {
            if (hasPermissionInManifest(context, permission) && !hasPermission(context, permission)) {
                requests.add(permission)
            }
        }
        if (requests.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                context,
                requests.toTypedArray(),
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
            )
            return true
        }
        return false
    }

    /**
     * Launches the fine-location request whatever the current state and returns true every time.
     */
    fun askGeofencingPermission(context: Activity): Boolean {
        ActivityCompat.requestPermissions(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_CODE_ASK_GEOFENCING_PERMISSIONS
        )
        return true
    }

    fun permissionAsked(context: Context, permission: String) {
        context.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("Permission.Asked.$permission", true)
            .apply()
    }

    /**
     * Returns false when the key has never been written.
     */
    fun isPermissionAsked(context: Context, permission: String): Boolean {
        return context
            .getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE)
            .getBoolean("Permission.Asked.$permission", false)
    }

    fun shouldShowRequestPermissionRationale(
        activity: Activity?,
        permission: String
    ): Boolean {
        // True when no ask has been recorded for this permission, or when the system says to show
        // a rationale. For example, on the very first call isPermissionAsked is false, so the
        // result is true. The flag is read through the application context from the same
        // preferences file that permissionAsked writes.
        return activity != null
                && (!isPermissionAsked(activity.applicationContext, permission)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
    }

}
