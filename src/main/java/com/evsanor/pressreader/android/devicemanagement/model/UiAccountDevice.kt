/*
 * Display form of an account device, with last activity as a Date and a current-device flag.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import java.util.Date

data class UiAccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Date,
    val isCurrentDevice: Boolean
)
