/*
 * Callback receiving a request code, result code and nullable result Intent.
 */
package com.evsanor.pressreader.android.navigation

import android.content.Intent

interface NavigationResultCallback {
    fun onNavigationResult(requestCode: Int, resultCode: Int, data: Intent?)
}
