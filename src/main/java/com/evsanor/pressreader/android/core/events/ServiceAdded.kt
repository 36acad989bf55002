/*
 * Event carrying the added Service and the Service it came from, which may be null.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

class ServiceAdded(val service: Service, val serviceFrom: Service?)
