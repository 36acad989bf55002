package com.evsanor.pressreader.android.oem.authentication

import android.util.Base64
import com.evsanor.pressreader.android.core.ServiceManager
import javax.inject.Inject

/**
 * The app token that the Kyoskoymas store and web views get with each request
 * (KyMNavigationController.openPaymentOptions, KymWebLinkExtender). It names the operation, the
 * signed-in account (empty for a device account) and the time it was made, Base64-encoded, so the
 * web side can tell which account is buying or reading. A fresh token is made per call.
 */
class KymAuthenticationToken @Inject constructor(
    private val serviceManager: ServiceManager
) {

    enum class OPERATIONS { BUY, WEBVIEW }

    fun generate(operation: OPERATIONS): String {
        val service = serviceManager.primaryService
        // Both a missing service and a device account give an empty account field.
        val account = if (service == null || service.isDeviceAccount) "" else service.accountNumber.toString()
        // Example: a device account at millis 1000 gives "BUY||1000" before encoding.
        val raw = "${operation.name}|$account|${System.currentTimeMillis()}"
        // NO_WRAP keeps the token on one line, with no line breaks inside.
        return Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
