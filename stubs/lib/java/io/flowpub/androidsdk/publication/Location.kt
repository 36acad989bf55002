// Stand-in for io.flowpub.androidsdk.publication.Location of the Flowpub EPUB reader SDK (no registry serves it):
// where a locator points. position counts text characters from the start of the publication, relativePosition
// from the start of the locator's resource.
package io.flowpub.androidsdk.publication

data class Location(
    val position: Int? = null,
    val relativePosition: Int? = null,
    val partialCfi: String? = null
)
