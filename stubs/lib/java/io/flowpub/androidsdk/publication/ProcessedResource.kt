// Stand-in for the processed-resource entries of io.flowpub.androidsdk.publication.Publication (Flowpub EPUB
// reader SDK, no registry serves it): one resource of the reading order with the length of its text and the
// absolute position its text starts at.
package io.flowpub.androidsdk.publication

class ProcessedResource(
    val href: String,
    val type: String?,
    val title: String?,
    val textLength: Int,
    val startPosition: Int,
    internal val anchors: Map<String, Int>
)
