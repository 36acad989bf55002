/*
 * Event with no fields; only its type tells receivers what happened.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

class PageSetsUpdated
