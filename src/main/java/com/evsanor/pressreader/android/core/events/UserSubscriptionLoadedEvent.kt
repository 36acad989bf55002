/*
 * Event pairing a Service with its loaded UserSubscriptionStatus; compared by value as a data
 * class.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus

data class UserSubscriptionLoadedEvent(val service: Service, val status: UserSubscriptionStatus)
