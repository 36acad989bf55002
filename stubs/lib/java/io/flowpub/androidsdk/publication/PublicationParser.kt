// Stand-in part of the Flowpub EPUB reader SDK (io.flowpub.androidsdk, no registry serves it): builds a
// Publication from a Readium web publication manifest (readingOrder, toc) or, where there is none, from the EPUB
// itself: META-INF/container.xml -> the OPF package (manifest, spine) -> the EPUB 3 nav document or EPUB 2 NCX.
// Every reading-order resource is read once to count its text (positions are text characters).
package io.flowpub.androidsdk.publication

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import java.net.URI
import javax.xml.parsers.DocumentBuilderFactory

internal object PublicationParser {

    fun parse(fetcher: ResourceFetcher, manifestName: String?): Publication {
        val names = if (manifestName != null) listOf(manifestName, "META-INF/$manifestName")
        else listOf("manifest.json", "META-INF/manifest.json")
        val manifest = names.firstNotNullOfOrNull { fetcher.read(it) }
        val json = manifest?.let {
            try {
                JsonParser.parseString(String(it, Charsets.UTF_8)).takeIf { e -> e.isJsonObject }?.asJsonObject
            } catch (e: RuntimeException) {
                null
            }
        }
        return if (json != null && json.has("readingOrder")) fromManifest(fetcher, json) else fromEpub(fetcher)
    }

    private fun fromManifest(fetcher: ResourceFetcher, json: JsonObject): Publication {
        val title = json.getAsJsonObject("metadata")?.get("title")?.takeIf { it.isJsonPrimitive }?.asString
        val readingOrder = links(json.getAsJsonArray("readingOrder"))
        val toc = links(json.getAsJsonArray("toc"))
        return build(fetcher, title, readingOrder, toc)
    }

    private fun links(array: JsonArray?): List<Link> = array?.mapNotNull { element ->
        val o = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
        Link(
            href = o.get("href")?.asString ?: return@mapNotNull null,
            type = o.get("type")?.asString,
            title = o.get("title")?.asString,
            children = o.getAsJsonArray("children")?.let { links(it) }?.takeIf { it.isNotEmpty() }
        )
    } ?: emptyList()

    private fun fromEpub(fetcher: ResourceFetcher): Publication {
        val container = fetcher.read("META-INF/container.xml")
            ?: throw IllegalArgumentException("No publication: neither a manifest nor META-INF/container.xml")
        val rootfile = elements(xml(container).documentElement, "rootfile").firstOrNull()?.getAttribute("full-path")
            ?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("container.xml names no rootfile")
        val opf = xml(fetcher.read(rootfile) ?: throw IllegalArgumentException("Missing package document $rootfile"))
            .documentElement

        val items = HashMap<String, Element>()
        elements(opf, "item").forEach { items[it.getAttribute("id")] = it }
        val title = elements(opf, "title").firstOrNull()?.textContent?.trim()

        val readingOrder = elements(opf, "itemref").mapNotNull { ref ->
            val item = items[ref.getAttribute("idref")] ?: return@mapNotNull null
            Link(href = resolve(rootfile, item.getAttribute("href")), type = item.getAttribute("media-type"))
        }

        // EPUB 3: the manifest item with the "nav" property; EPUB 2: the spine's toc (NCX).
        val navItem = items.values.firstOrNull { it.getAttribute("properties").split(" ").contains("nav") }
        val ncxItem = elements(opf, "spine").firstOrNull()?.getAttribute("toc")?.let { items[it] }
        val toc = navItem?.let { nav -> navToc(fetcher, resolve(rootfile, nav.getAttribute("href"))) }
            ?: ncxItem?.let { ncx -> ncxToc(fetcher, resolve(rootfile, ncx.getAttribute("href"))) }
            ?: emptyList()
        return build(fetcher, title, readingOrder, toc)
    }

    private fun navToc(fetcher: ResourceFetcher, navHref: String): List<Link>? {
        val doc = fetcher.read(navHref)?.let { tryXml(it) } ?: return null
        val nav = elements(doc.documentElement, "nav").firstOrNull { it.getAttribute("epub:type") == "toc" ||
                it.getAttributeNS("http://www.idpf.org/2007/ops", "type") == "toc" }
            ?: elements(doc.documentElement, "nav").firstOrNull() ?: return null
        val ol = childElements(nav, "ol").firstOrNull() ?: return null
        return navList(ol, navHref)
    }

    private fun navList(ol: Element, navHref: String): List<Link> = childElements(ol, "li").mapNotNull { li ->
        val a = childElements(li, "a").firstOrNull() ?: childElements(li, "span").firstOrNull() ?: return@mapNotNull null
        val children = childElements(li, "ol").firstOrNull()?.let { navList(it, navHref) }?.takeIf { it.isNotEmpty() }
        Link(
            href = a.getAttribute("href").takeIf { it.isNotEmpty() }?.let { resolve(navHref, it) } ?: "",
            title = a.textContent.trim().replace(Regex("\\s+"), " "),
            children = children
        )
    }

    private fun ncxToc(fetcher: ResourceFetcher, ncxHref: String): List<Link>? {
        val doc = fetcher.read(ncxHref)?.let { tryXml(it) } ?: return null
        val navMap = elements(doc.documentElement, "navMap").firstOrNull() ?: return null
        return ncxPoints(navMap, ncxHref)
    }

    private fun ncxPoints(parent: Element, ncxHref: String): List<Link> = childElements(parent, "navPoint").map { point ->
        Link(
            href = childElements(point, "content").firstOrNull()?.getAttribute("src")?.let { resolve(ncxHref, it) } ?: "",
            title = childElements(point, "navLabel").firstOrNull()?.textContent?.trim(),
            children = ncxPoints(point, ncxHref).takeIf { it.isNotEmpty() }
        )
    }

    private fun build(fetcher: ResourceFetcher, title: String?, readingOrder: List<Link>, toc: List<Link>): Publication {
        var start = 0
        val resources = readingOrder.map { link ->
            val path = link.href.substringBefore('#')
            val text = fetcher.read(path)?.let { HtmlText.parse(String(it, Charsets.UTF_8)) } ?: HtmlText("", emptyMap())
            ProcessedResource(path, link.type, link.title, text.text.length, start, text.anchors).also {
                start += it.textLength
            }
        }
        val tableOfContents = toc.ifEmpty {
            readingOrder.mapIndexed { index, link -> link.copy(title = link.title ?: "${index + 1}") }
        }
        return Publication(title, readingOrder, tableOfContents, resources.ifEmpty { null }, fetcher.baseUrl)
    }

    /** Resolves [href] against the path of the file [base] it was read from, giving a path from the root. */
    private fun resolve(base: String, href: String): String {
        val resolved = try {
            URI(null, null, "/" + base.substringBefore('#'), null).resolve(href)
        } catch (e: IllegalArgumentException) {
            return href
        }
        return (resolved.path ?: "").removePrefix("/") + (resolved.rawFragment?.let { "#$it" } ?: "")
    }

    private fun xml(bytes: ByteArray) = DocumentBuilderFactory.newInstance().apply {
        isNamespaceAware = true
        isValidating = false
        try {
            setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        } catch (e: Exception) {
            // Not every parser knows the feature; it only keeps DTDs from being fetched.
        }
    }.newDocumentBuilder().parse(ByteArrayInputStream(bytes))

    private fun tryXml(bytes: ByteArray) = try {
        xml(bytes)
    } catch (e: Exception) {
        null
    }

    private fun elements(root: Element, localName: String): List<Element> {
        val nodes = root.getElementsByTagNameNS("*", localName)
        return (0 until nodes.length).map { nodes.item(it) as Element }
    }

    private fun childElements(parent: Element, localName: String): List<Element> {
        val nodes = parent.childNodes
        return (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }
            .filter { (it.localName ?: it.tagName) == localName }
    }
}
