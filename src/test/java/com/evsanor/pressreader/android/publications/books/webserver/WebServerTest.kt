/*
 * Writes a minimal two-chapter EPUB to a temp file, serves it through WebServer and opens the
 * publication from the server's manifest.json URL, waiting for the asynchronous callback. It then
 * checks the book's text size and that paths outside the server's endpoint are not served. The
 * server is stopped in finally, so a failed assertion still releases it.
 */
package com.evsanor.pressreader.android.publications.books.webserver

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.publications.books.model.size
import io.flowpub.androidsdk.publication.Publication
import io.flowpub.androidsdk.publication.PublicationTypes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The book reader serves the book file through its local WebServer and opens the publication from the server's
 * manifest URL, as BookReaderFragment.bindData does; its size counts the text of the reading order.
 */
@RunWith(RobolectricTestRunner::class)
class WebServerTest {

    private fun epub(): File = File.createTempFile("book", ".epub").apply {
        // use closes the zip stream, writing the central directory before the server reads the
        // file.
        ZipOutputStream(outputStream()).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
            // container.xml points at content.opf, whose spine orders ch1 before ch2 and whose
            // hrefs resolve under OEBPS/.
            put("META-INF/container.xml", """<container xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles>
                <rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            put("OEBPS/content.opf", """<package xmlns="http://www.idpf.org/2007/opf" version="3.0">
                <metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:title>Two Chapters</dc:title></metadata>
                <manifest><item id="c1" href="text/ch1.xhtml" media-type="application/xhtml+xml"/>
                <item id="c2" href="text/ch2.xhtml" media-type="application/xhtml+xml"/></manifest>
                <spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
            // Given the expected 18, the head's title is not counted and &amp; counts as one
            // character.
            put("OEBPS/text/ch1.xhtml", "<html><head><title>x</title></head><body><p>Call me &amp; Ishmael.</p></body></html>")
            // The newline between the paragraphs counts as one character, which gives the expected
            // 15.
            put("OEBPS/text/ch2.xhtml", "<html><body><p>Part A.</p>\n<p>Part B.</p></body></html>")
        }
    }

    @Test
    fun bookServedByTheWebServerOpensOnlyUnderItsEndpoint() {
        val context = RuntimeEnvironment.getApplication().apply { AppConfiguration.init(this) }
        val server = WebServer(context.assets, null, epub(), null, GeneralInfo(context))
        server.start()
        try {
            var publication: Publication? = null
            // The publication arrives in a callback; if it is null, the callback fails with the
            // returned error instead.
            Publication.makePublication(context, PublicationTypes.Readium, server.getURLAppendPath("manifest.json")) { p, e ->
                publication = p ?: throw AssertionError(e)
            }
            ReaderStart.await("the publication") { publication != null }
            val book = publication!!

            // "Call me & Ishmael." (18) + "Part A. Part B." (15)
            assertEquals(33, book.size())

            // Only paths under the server's random endpoint are served.
            val wrongEndpoint = server.getURLAppendPath("OEBPS/text/ch1.xhtml").replace(server.endpoint, "other")
            // Only FileNotFoundException, which HttpURLConnection raises for a not-found response,
            // lets the test pass. The AssertionError below escapes this catch, so a page served
            // outside the endpoint fails the test.
            try {
                URL(wrongEndpoint).readBytes()
                throw AssertionError("served outside the endpoint")
            } catch (expected: FileNotFoundException) {
            }
        } finally {
            server.stop()
        }
    }
}
