/*
 * Adapts an item-based content-type selector to an index-based one by looking up the index in the
 * captured list first.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem

class ItemContentTypeLookup(
    private val contentType: (IssueCalendarItem) -> Any?,
    private val items: List<IssueCalendarItem>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
