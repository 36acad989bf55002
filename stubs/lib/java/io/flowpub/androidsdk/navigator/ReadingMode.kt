// Stand-in for io.flowpub.androidsdk.navigator.ReadingMode of the Flowpub EPUB reader SDK (no registry serves it):
// the page colour scheme of the reader.
package io.flowpub.androidsdk.navigator

enum class ReadingMode {
    Day,
    Night,
    Sepia
}
