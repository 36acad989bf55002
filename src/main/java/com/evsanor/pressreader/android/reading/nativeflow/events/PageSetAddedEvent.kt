/*
 * Event for a new page set, with the ids of its collections.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

class PageSetAddedEvent(val pageSet: PageSet, val collectionIds: Set<String>)
