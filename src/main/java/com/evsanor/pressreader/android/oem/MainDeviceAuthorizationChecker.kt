/*
 * Device authorization checker bound to Main; cancelling finishes Main before running the base
 * cancellation.
 */
package com.evsanor.pressreader.android.oem

import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker

class MainDeviceAuthorizationChecker(private val main: Main) :
    DeviceAuthorizationChecker(main, true, false) {
    override fun cancel() {
        main.finish()
        super.cancel()
    }
}
