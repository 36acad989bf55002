// Stand-in part of the Flowpub EPUB reader SDK (io.flowpub.androidsdk, no registry serves it): the text of an
// (X)HTML resource as positions count it. Tags, head, script and style are dropped, entities decoded and runs of
// white space made one space; each element id is recorded with the text offset it starts at.
package io.flowpub.androidsdk.publication

internal class HtmlText(val text: String, val anchors: Map<String, Int>) {

    companion object {
        private val ID = Regex("""\sid\s*=\s*["']([^"']*)["']""")
        private val SKIPPED = setOf("head", "script", "style")

        fun parse(html: String): HtmlText {
            val out = StringBuilder()
            val anchors = HashMap<String, Int>()
            var skipUntil: String? = null
            var pendingSpace = false
            var i = 0
            while (i < html.length) {
                val c = html[i]
                if (c == '<') {
                    val end = tagEnd(html, i)
                    val tag = html.substring(i + 1, end)
                    i = end + 1
                    if (tag.startsWith("!") || tag.startsWith("?")) continue
                    val closing = tag.startsWith("/")
                    val name = tag.removePrefix("/").takeWhile { !it.isWhitespace() && it != '/' && it != '>' }
                        .substringAfter(':').lowercase()
                    if (skipUntil != null) {
                        if (closing && name == skipUntil) skipUntil = null
                        continue
                    }
                    if (!closing && name in SKIPPED && !tag.endsWith("/")) {
                        skipUntil = name
                        continue
                    }
                    if (!closing) {
                        ID.find(tag)?.let { anchors[it.groupValues[1]] = out.length + if (pendingSpace) 1 else 0 }
                    }
                    continue
                }
                if (skipUntil != null) {
                    i++
                    continue
                }
                var ch: String
                if (c == '&') {
                    val semi = html.indexOf(';', i)
                    if (semi in (i + 1)..(i + 10)) {
                        ch = decode(html.substring(i + 1, semi)) ?: html.substring(i, semi + 1)
                        i = semi + 1
                    } else {
                        ch = "&"
                        i++
                    }
                } else {
                    ch = c.toString()
                    i++
                }
                for (k in ch) {
                    if (k.isWhitespace()) {
                        pendingSpace = out.isNotEmpty()
                    } else {
                        if (pendingSpace) out.append(' ')
                        pendingSpace = false
                        out.append(k)
                    }
                }
            }
            return HtmlText(out.toString(), anchors)
        }

        private fun tagEnd(html: String, start: Int): Int {
            if (html.startsWith("<!--", start)) {
                val end = html.indexOf("-->", start)
                return if (end < 0) html.length - 1 else end + 2
            }
            val end = html.indexOf('>', start)
            return if (end < 0) html.length - 1 else end
        }

        private fun decode(entity: String): String? = when {
            entity.startsWith("#x") || entity.startsWith("#X") ->
                entity.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
            entity.startsWith("#") -> entity.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
            else -> when (entity) {
                "amp" -> "&"
                "lt" -> "<"
                "gt" -> ">"
                "quot" -> "\""
                "apos" -> "'"
                "nbsp" -> " "
                else -> null
            }
        }
    }
}
