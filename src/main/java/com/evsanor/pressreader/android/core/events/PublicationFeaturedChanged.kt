/*
 * Marker event with no data, signalling that featured publications changed.
 */
package com.evsanor.pressreader.android.core.events

class PublicationFeaturedChanged
