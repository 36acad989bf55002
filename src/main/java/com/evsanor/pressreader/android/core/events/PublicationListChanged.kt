/*
 * Marker event with no data, signalling that the publication list changed.
 */
package com.evsanor.pressreader.android.core.events

class PublicationListChanged
