/*
 * Gives every grid item a span of exactly one cell, whatever the grid's line width.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span of a single grid cell.
 */
internal object PublicationDetailsSingleColumnTabletFullSpan :
    (LazyGridItemSpanScope) -> androidx.compose.foundation.lazy.grid.GridItemSpan {
    /**
     * The scope is ignored, so the result stays one cell even when maxLineSpan is larger.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
    ): androidx.compose.foundation.lazy.grid.GridItemSpan =
        androidx.compose.foundation.lazy.grid.GridItemSpan(1)
}
