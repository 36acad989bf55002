/*
 * Serves the files of a zipped book over a local HTTP server, so they can be loaded by URL. Only
 * request paths under a random UUID prefix are answered. A path is looked up first in the zip,
 * with manifest.json also tried under META-INF/, and then in the app assets. Zip entries that the
 * manifest marks as encrypted are decrypted through Encryption when a license is present. Call
 * start() before stop(), because the server field is only set in start(). Every response,
 * including each 404, carries a wildcard Access-Control-Allow-Origin header.
 */
package com.evsanor.pressreader.android.publications.books.webserver

import android.content.res.AssetManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.publications.books.drm.Encryption
import com.evsanor.pressreader.android.publications.books.drm.EncryptionManifest
import com.evsanor.pressreader.android.publications.books.drm.KeyStorage
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.File
import java.util.UUID
import java.util.zip.ZipFile
import kotlin.random.Random
import timber.log.Timber

class WebServer(
    private val assetManager: AssetManager?,
    private val license: License?,
    private val file: File,
    private val encManifest: EncryptionManifest?,
    val generalInfo: GeneralInfo,
) {
    /**
     * Opened once when the object is built and read by every request.
     */
    private val zip = ZipFile(file)
    private lateinit var server: NanoHTTPD
    val endpoint = UUID.randomUUID().toString()
    /**
     * Picked from the dynamic port range; the upper bound is exclusive, so the port is 49152 to
     * 65533.
     */
    val port = Random.nextInt(49152, 65534)

    /**
     * Null when there is no license, and then encrypted entries cannot be decrypted.
     */
    val drm: Encryption? = if (license != null) Encryption(license, generalInfo, KeyStorage()) else null

    fun start() {
        server = object : NanoHTTPD(port) {
            override fun serve(session: IHTTPSession): Response {
                // Drops the leading slash, so "/<uuid>/OEBPS/a.xhtml" becomes
                // "<uuid>/OEBPS/a.xhtml".
                val uri = session.uri.substring(1)
                if (!uri.startsWith(endpoint)) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, "Not Found")
                        .apply { addHeader("Access-Control-Allow-Origin", "*") }
                }
                try {
                    val fileName = uri.removePrefix(endpoint + "/")
                    // For example, "manifest.json" falls back to the entry
                    // "META-INF/manifest.json".
                    val alternativePath = if (fileName.startsWith("manifest.json")) "META-INF/$fileName" else null
                    val entry = zip.getEntry(fileName) ?: alternativePath?.let { zip.getEntry(it) }

                    if (entry == null) {
                        // check if entry is published in assets
                        if (canReadFromAssets(fileName, assetManager)) {
                            // The asset stream is handed to the chunked response and is not closed
                            // here.
                            return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(fileName), assetManager?.open(fileName))
                                .apply { addHeader("Access-Control-Allow-Origin", "*") }
                        } else {
                            // Caught below, where it is logged and turned into a 404.
                            throw IllegalArgumentException("Entry not found $fileName")
                        }
                    }

                    // The entry is read fully into memory, which gives the exact length for the
                    // response; use closes the zip stream afterwards.
                    val response = zip.getInputStream(entry).use { stream ->
                        val encryptionFile = drm
                        val data =
                            if (encManifest?.isEncrypted(fileName) == true && encryptionFile != null)
                                encryptionFile.decryptResource(
                                    stream,
                                    encManifest?.isCompressed(fileName) == true
                                )
                            else stream.readBytes()
                        newFixedLengthResponse(
                            Response.Status.OK,
                            getMimeTypeForFile(fileName),
                            ByteArrayInputStream(data),
                            data.size.toLong()
                        )
                    }
                    response.addHeader("Access-Control-Allow-Origin", "*")
                    return response
                } catch (err: Exception) {
                    Timber.tag("Books").e(err)
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, "Not Found")
                        .apply { addHeader("Access-Control-Allow-Origin", "*") }
                }
            }
        }
        server.start()
    }

    fun stop() {
        server.stop()
    }

    /**
     * Checks that an asset exists by opening it and closing it again; any exception counts as
     * missing.
     */
    private fun canReadFromAssets(uri: String, assets: AssetManager?): Boolean {
        val stream = try {
            assets?.open(uri)
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
        stream?.close()
        return true
    }

    fun getURLAppendPath(path: String): String {
        return "http://localhost:$port/$endpoint/$path"
    }
}
