// Stand-in for io.flowpub.androidsdk.publication.Link of the Flowpub EPUB reader SDK (no registry serves it):
// a link of a publication's reading order or table of contents, as the books code reads it.
package io.flowpub.androidsdk.publication

data class Link(
    val href: String = "",
    val type: String? = null,
    val title: String? = null,
    val children: List<Link>? = null
)
