/*
 * Turns an item-based span selector into an index-based one by resolving the index against the
 * captured list.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem

class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope, IssueCalendarItem) -> GridItemSpan,
    private val items: List<IssueCalendarItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid's span scope goes to the selector unchanged, so the selector can still use the
     * scope's line-span values.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
