// Stand-in for io.flowpub.androidsdk.navigator.TextAlignment of the Flowpub EPUB reader SDK (no registry serves it).
package io.flowpub.androidsdk.navigator

enum class TextAlignment {
    LEFT,
    JUSTIFY
}
