/*
 * Holds a typed hyperlink with its target and tap areas. The Loader attaches SAX listeners to an
 * XML element to build Links. load() only registers callbacks; links show up in getLinks() as the
 * parser finishes each element, so load() must run before parsing.
 */
package com.evsanor.pressreader.android.core.layout

import android.sax.Element

data class Link(
    val type: String,
    val _target: String,
    val rects: List<LayoutRect> = ArrayList()
) {
    /**
     * Only the prefixes http (which also covers https), mailto: and tel: count as a scheme. The
     * check is case-sensitive.
     */
    private fun hasScheme(url: String): Boolean {
        return url.startsWith("http")
                || url.startsWith("mailto:")
                || url.startsWith("tel:")
    }

    val target: String by lazy {
        if (!hasScheme(_target)) {
            "http://$_target"
        } else {
            _target
        }
    }

    val targetNoScheme: String by lazy {
        _target
    }

    class Loader {
        private val links: MutableList<Link> = mutableListOf()
        private val element: Element

        constructor(element: Element) {
            this.element = element
        }

        fun load() {
            // These locals are captured by all three listeners and shared across elements.
            var type = ""
            var target = ""
            val rects = kotlin.collections.mutableListOf<LayoutRect>()

            element.setStartElementListener { attributes ->
                type = attributes.getValue("type")
                target = attributes.getValue("target")
            }

            // Each rect child's text is parsed by LayoutRect.create, and bodies it rejects with
            // null are dropped.
            element
                .getChild("rect")
                .setEndTextElementListener { body ->
                    LayoutRect.create(body)?.let { rects.add(it) }
                }

            element.setEndElementListener {
                links.apply {
                    // The rects are copied before clearing, so each Link keeps its own list and
                    // the next element starts empty.
                    add(Link(type = type, _target = target, rects = rects.toMutableList()))
                    rects.clear()
                }
            }
        }

        fun getLinks(): List<Link> {
            return links
        }

        /**
         * Clears only the collected links; the listeners stay attached.
         */
        fun reset() {
            links.clear()
        }
    }
}
