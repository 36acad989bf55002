/*
 * Event carrying the removed Service together with the isNotify flag.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

class ServiceRemoved(val service: Service, val isNotify: Boolean)
