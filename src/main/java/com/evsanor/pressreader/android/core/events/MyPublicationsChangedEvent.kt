/*
 * Marker event with no data, signalling that the user's publications changed.
 */
package com.evsanor.pressreader.android.core.events

class MyPublicationsChangedEvent
