// Stand-in for io.flowpub.androidsdk.navigator.ViewSettings of the Flowpub EPUB reader SDK (no registry serves it):
// the reader's view settings. A null field leaves the navigator's current value as it is.
package io.flowpub.androidsdk.navigator

data class ViewSettings(
    val pageMargins: Int? = null,
    val fontFamily: String? = null,
    val fontSize: Int? = null,
    val spread: SpreadMode? = null,
    val axis: ReadingMode? = null,
    val textAlignment: TextAlignment? = null,
    val lineHeightMultiple: Float? = null,
    val appearance: AdvancedSettings? = null
) {
    internal fun mergedInto(current: ViewSettings) = ViewSettings(
        pageMargins ?: current.pageMargins,
        fontFamily ?: current.fontFamily,
        fontSize ?: current.fontSize,
        spread ?: current.spread,
        axis ?: current.axis,
        textAlignment ?: current.textAlignment,
        lineHeightMultiple ?: current.lineHeightMultiple,
        appearance ?: current.appearance
    )
}
