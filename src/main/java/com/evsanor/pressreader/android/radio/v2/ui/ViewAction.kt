/*
 * Commands for the UI layer; the class cases are not data classes, so they compare by identity,
 * while the object cases are single shared instances.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

sealed interface ViewAction {
    class Init(val lifecycleOwner: LifecycleOwner, val args: Bundle) : ViewAction
    class InitPdfController(val cid: String, val date: String) : ViewAction
    object ClearMediaSession : ViewAction
    object LicensePurchased : ViewAction
    class SendCommand(val command: String) : ViewAction
}
