/*
 * Event with no data; receivers tell it apart by its type alone.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

class OfflineCommentsPostedEvent
