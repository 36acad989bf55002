/*
 * Event that carries the page set that changed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

class PageSetChangedEvent(val pageSet: PageSet)
