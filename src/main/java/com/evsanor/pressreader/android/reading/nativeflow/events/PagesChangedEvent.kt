/*
 * Event with no payload; its type alone tells receivers what happened.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

class PagesChangedEvent
