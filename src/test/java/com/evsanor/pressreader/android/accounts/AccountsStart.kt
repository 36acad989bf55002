package com.evsanor.pressreader.android.accounts

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator

/** What the accounts tests add to ReaderStart's start: the stand-in's account (stubs/reader data.json), signed in. */
object AccountsStart {
    const val USER = "ada@reader.test"
    const val PASSWORD = "s3cret-pass"

    /** ReaderStart.startSdk, with what an earlier test of the class signed in signed out (the SDK's singletons outlive a test). */
    fun startReader(): ServiceLocator {
        val locator = ReaderStart.startSdk()
        locator.serviceManager.services.filter { !it.isDeviceAccount }.forEach { locator.deviceAuthorizationManager.deauthorize(it) }
        return locator
    }

    /** Signs the stand-in's account in on this device, as the sign-in screen's checker does. */
    fun signIn(): Service = startReader().deviceAuthorizationManager.authorize(null, "pressreader", USER, PASSWORD, "Phone")
}
