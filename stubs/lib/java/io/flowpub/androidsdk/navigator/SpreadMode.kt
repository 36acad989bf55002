// Stand-in for io.flowpub.androidsdk.navigator.SpreadMode of the Flowpub EPUB reader SDK (no registry serves it):
// one or two pages side by side.
package io.flowpub.androidsdk.navigator

enum class SpreadMode {
    Auto,
    Single,
    Double
}
