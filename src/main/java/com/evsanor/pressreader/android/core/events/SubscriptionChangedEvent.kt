/*
 * Event carrying the Service whose subscription changed, with no other data.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

class SubscriptionChangedEvent(val service: Service)
