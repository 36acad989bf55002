// Stand-in for io.flowpub.androidsdk.publication.Locator of the Flowpub EPUB reader SDK (no registry serves it):
// a point in a publication (resource href, its locations, the sizes it was computed against). Stored as JSON by
// the books code, so every field has a default and Gson can build it.
package io.flowpub.androidsdk.publication

data class Locator(
    val href: String = "",
    val type: String? = null,
    val title: String? = null,
    val locations: Location? = null,
    val resourceSize: Int? = null,
    val publicationSize: Int? = null
)
