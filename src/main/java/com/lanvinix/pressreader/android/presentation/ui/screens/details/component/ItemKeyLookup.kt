/*
 * Turns an item-based key selector into an index-based one by reading the item at that index from
 * the captured list.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem

class ItemKeyLookup(
    private val key: (IssueCalendarItem) -> Any,
    private val items: List<IssueCalendarItem>,
) : (Int) -> Any {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
