/*
 * Gives back each calendar item's own key, as one shared function object usable as a key selector.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem

internal object IssueCalendarItemKey : (IssueCalendarItem) -> Any {
    override fun invoke(
        it: IssueCalendarItem,
    ): Any = it.key
}
