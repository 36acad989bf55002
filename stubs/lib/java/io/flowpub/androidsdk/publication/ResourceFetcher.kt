// Stand-in part of the Flowpub EPUB reader SDK (io.flowpub.androidsdk, no registry serves it): reads the files
// of a publication from where Publication.makePublication is pointed, a URL (http(s):// or file:), a folder,
// or a zip (.epub) file. Paths are relative to the publication's root.
package io.flowpub.androidsdk.publication

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipFile

internal interface ResourceFetcher {
    /** Base URL the renderer loads resources from, or null when they are not reachable by URL. */
    val baseUrl: String?

    /** The bytes of [path], or null when there is no such file. */
    fun read(path: String): ByteArray?

    companion object {
        /** Returns the fetcher for [location] and the name of the manifest file it names, if any. */
        fun open(location: String): Pair<ResourceFetcher, String?> {
            if (location.startsWith("http://") || location.startsWith("https://") || location.startsWith("file:")) {
                val slash = location.lastIndexOf('/')
                val name = location.substring(slash + 1)
                return UrlFetcher(location.substring(0, slash + 1)) to name.ifEmpty { null }
            }
            val file = File(location)
            return when {
                file.isDirectory -> DirectoryFetcher(file) to null
                file.name.endsWith(".json") -> DirectoryFetcher(file.parentFile ?: File(".")) to file.name
                else -> ZipFetcher(file) to null
            }
        }
    }
}

internal class UrlFetcher(private val base: String) : ResourceFetcher {
    override val baseUrl: String = base

    override fun read(path: String): ByteArray? {
        val connection = URL(base + path).openConnection()
        return try {
            if (connection is HttpURLConnection && connection.responseCode != HttpURLConnection.HTTP_OK) {
                null
            } else {
                connection.getInputStream().use { it.readBytes() }
            }
        } catch (e: java.io.IOException) {
            null
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }
}

internal class DirectoryFetcher(private val root: File) : ResourceFetcher {
    override val baseUrl: String = root.toURI().toString()

    override fun read(path: String): ByteArray? {
        val file = File(root, path)
        return if (file.isFile) file.readBytes() else null
    }
}

internal class ZipFetcher(file: File) : ResourceFetcher {
    private val zip = ZipFile(file)

    override val baseUrl: String? = null

    override fun read(path: String): ByteArray? {
        val entry = zip.getEntry(path) ?: return null
        return zip.getInputStream(entry).use { it.readBytes() }
    }
}
