/*
 * Event carrying the Service, which may be null, for a manual sign-in.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

data class ManualSignInEvent(val service: Service?)
