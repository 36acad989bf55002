/*
 * Records which archive entries an XML encryption document lists and which of those are
 * compressed. load wires SAX listeners for CipherReference and Compression elements and parses the
 * stream; isEncrypted and isCompressed then read the resulting map.
 */
package com.evsanor.pressreader.android.publications.books.drm

import android.sax.RootElement
import android.util.Xml

import java.io.IOException
import java.io.InputStream

import org.xml.sax.SAXException

class EncryptionManifest {

    /**
     * Key is a CipherReference URI exactly as written: presence means encrypted, the value means
     * compressed. Lookups must use the same string.
     */
    private val map = HashMap<String, Boolean>()

    fun isEncrypted(file: String): Boolean {
        return map.containsKey(file)
    }

    fun isCompressed(file: String): Boolean {
        return map[file] ?: false
    }

    @Throws(IOException::class, SAXException::class)
    fun load(file: InputStream) {
        val root = RootElement("urn:oasis:names:tc:opendocument:xmlns:container", "encryption")
        val encryptedData =
            root.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptedData")

        // Shared by both listeners, so a Compression element applies to the URI from the most
        // recent CipherReference.
        var uri = ""
        val cipherData =
            encryptedData.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherData")
        cipherData.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherReference")
            .setStartElementListener { attributes ->
                uri = attributes.getValue("URI")
                map[uri] = false
            }

        val encryptionProperties =
            encryptedData.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperties")

        val encryptionProperty =
            encryptionProperties.getChild(
                "http://www.w3.org/2001/04/xmlenc#",
                "EncryptionProperty"
            )
        encryptionProperty.getChild(
            "http://www.idpf.org/2016/encryption#compression",
            "Compression"
        ).setStartElementListener { attributes ->
            map[uri] = attributes.getValue("Method") == "8"
        }

        Xml.parse(file, Xml.Encoding.UTF_8, root.contentHandler)
    }
}
