/*
 * Groups searched article blocks, which may be null, with their start offset and query.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

data class ArticlesSearchResult(
    val items: List<FlowBlock>?,
    val startOffset: Int,
    val query: String,
)
