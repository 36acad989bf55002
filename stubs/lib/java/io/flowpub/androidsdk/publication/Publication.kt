// Stand-in for io.flowpub.androidsdk.publication.Publication of the Flowpub EPUB reader SDK (no registry serves
// it): an opened publication, its reading order and table of contents, and the position arithmetic the books code
// calls. A position counts text characters from the start of the publication (see HtmlText); each resource of
// the reading order covers [startPosition, startPosition + textLength).
package io.flowpub.androidsdk.publication

import android.content.Context
import android.os.Handler
import android.os.Looper

class Publication internal constructor(
    val title: String?,
    val readingOrder: List<Link>,
    val toc: List<Link>,
    /** Null when the reading order is empty. */
    val processedResources: List<ProcessedResource>?,
    /** Where the renderer loads resources from, or null when they have no URL. */
    internal val baseUrl: String?
) {
    private val size: Int = processedResources?.sumOf { it.textLength } ?: 0

    private val tocPositions: List<Pair<Link, Locator>> by lazy {
        flatten(toc).mapNotNull { link -> resolveLink(link)?.let { link to it } }
    }

    /** The locator at [position], carrying the title of the table-of-contents entry it falls in. */
    fun resolveAbsolutePosition(position: Int): Locator? {
        val resources = processedResources ?: return null
        val target = position.coerceIn(0, maxOf(size - 1, 0))
        val resource = resources.lastOrNull { it.startPosition <= target && it.textLength > 0 } ?: resources.first()
        return locatorAt(resource, target - resource.startPosition, chapterTitle(target) ?: resource.title)
    }

    /** The locator [relativePosition] characters into the resource that [link] names. */
    fun resolveRelativePosition(relativePosition: Int, link: Link): Locator? {
        val resource = resourceOf(link.href) ?: return null
        val relative = relativePosition.coerceIn(0, resource.textLength)
        return locatorAt(resource, relative, chapterTitle(resource.startPosition + relative) ?: resource.title)
    }

    /** The locator of [link]'s target: its resource, at the element its fragment names (or the start). */
    fun resolveLink(link: Link): Locator? {
        val resource = resourceOf(link.href) ?: return null
        val fragment = link.href.substringAfter('#', "")
        val relative = if (fragment.isEmpty()) 0 else resource.anchors[fragment] ?: 0
        return locatorAt(resource, relative, link.title ?: resource.title)
    }

    /** One locator per table-of-contents entry, depth first, with the href of the resource it lies in. */
    fun getTocPositionList(): List<Locator> = tocPositions.map { it.second }

    internal fun resourceOf(href: String): ProcessedResource? {
        val path = href.substringBefore('#')
        return processedResources?.firstOrNull { it.href == path }
    }

    internal fun locatorAt(resource: ProcessedResource, relativePosition: Int, title: String?) = Locator(
        href = resource.href,
        type = resource.type,
        title = title,
        locations = Location(
            position = resource.startPosition + relativePosition,
            relativePosition = relativePosition
        ),
        resourceSize = resource.textLength,
        publicationSize = size
    )

    private fun chapterTitle(position: Int): String? =
        tocPositions.lastOrNull { (it.second.locations?.position ?: 0) <= position }?.first?.title

    private fun flatten(links: List<Link>): List<Link> = links.flatMap { listOf(it) + flatten(it.children ?: emptyList()) }

    companion object {
        /**
         * Opens the publication at [url] (a manifest URL, or a folder, zip or EPUB file) on a worker thread and
         * hands it, or the error, to [completion] on the main thread.
         */
        @JvmStatic
        fun makePublication(
            context: Context,
            type: PublicationTypes,
            url: String,
            completion: (Publication?, Exception?) -> Unit
        ) {
            val main = Handler(Looper.getMainLooper())
            Thread({
                try {
                    val (fetcher, manifestName) = ResourceFetcher.open(url)
                    val publication = PublicationParser.parse(fetcher, manifestName)
                    main.post { completion(publication, null) }
                } catch (e: Exception) {
                    main.post { completion(null, e) }
                }
            }, "flowpub-publication").start()
        }
    }
}
