// Stand-in for the highlight and selection types of io.flowpub.androidsdk.navigator (Flowpub EPUB reader SDK, no
// registry serves it): NewHighlightInfo (a highlight to draw), SelectionInfo (the user's text selection) and
// SelectedHighlightInfo (the highlights under a tap).
package io.flowpub.androidsdk.navigator

import io.flowpub.androidsdk.publication.Locator

data class NewHighlightInfo(val id: String, val start: Locator, val end: Locator, val color: String)

data class HighlightRects(val id: String, val rects: List<Rect>)

data class SelectionInfo(
    val content: String,
    val rects: List<Rect>,
    val start: Locator,
    val end: Locator,
    val highlights: List<HighlightRects>
)

data class SelectedHighlightInfo(val highlights: List<HighlightRects>)
