// Stand-in for io.flowpub.androidsdk.navigator.Rect of the Flowpub EPUB reader SDK (no registry serves it): a
// rectangle on the page in density-independent units.
package io.flowpub.androidsdk.navigator

data class Rect(val x: Double, val y: Double, val width: Double, val height: Double)
