/*
 * Carries a string-to-string service map and an email-permission flag, which default to empty and
 * false.
 */
package com.evsanor.pressreader.android.core.auth.model

import java.util.HashMap

data class AvailableServices(

    val services: HashMap<String, String> = hashMapOf(),
    val needEmailPermissions: Boolean = false,

    )
