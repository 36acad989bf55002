/*
 * Event that carries the page set that was removed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

class PageSetRemovedEvent(val pageSet: PageSet)
