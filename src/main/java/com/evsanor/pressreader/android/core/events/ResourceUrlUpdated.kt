/*
 * Event carrying the name of the service whose resource URL was updated.
 */
package com.evsanor.pressreader.android.core.events

data class ResourceUrlUpdated(val serviceName: String)
