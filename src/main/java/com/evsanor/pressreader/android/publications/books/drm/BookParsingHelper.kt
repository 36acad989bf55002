/*
 * Pulls decoded chapter text out of a book archive whose entries sit under blobs/ and may be
 * encrypted and compressed, and runs case-insensitive searches over it. Each href is decrypted
 * through Encryption and then served from a shared cache that both getBookSearchResult and
 * getBookText fill. Because a search scans the whole cache, chapters loaded by getBookText are
 * searched too, and the search replaces the position 0 they were cached with.
 */
package com.evsanor.pressreader.android.publications.books.drm

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import com.evsanor.pressreader.android.publications.books.model.size

import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.Publication
import io.reactivex.Single

import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile

class BookParsingHelper(private val generalInfo: GeneralInfo) {

    /**
     * Keyed by href and kept in insertion order, so search hits come out chapter by chapter in the
     * order chapters were first loaded. Nothing is ever evicted.
     */
    private val cache = LinkedHashMap<String, BookTextWithHref>()

    fun getBookSearchResult(
        zip: ZipFile?,
        encryptionManifest: EncryptionManifest?,
        license: License?,
        query: String?,
        publication: Publication?,
        manifest: Manifest?
    ): BookSearchResult {
        // Only encryptionManifest may be null, in which case entries are read as stored. Any other
        // null yields an empty result and leaves the cache untouched.
        if (zip == null || license == null || query == null || publication == null || manifest == null) {
            return BookSearchResult()
        }

        // Only hrefs not yet cached are decrypted. The search below then runs over every cached
        // chapter, including ones added earlier by getText.
        // Only an href's first page-list entry counts; it also gives a chapter cached by getText
        // its position.
        val positionedHrefs = HashSet<String>()
        for (position in manifest.pageListPositionList) {
            if (!positionedHrefs.add(position.href)) {
                continue
            }
            val cachedText = cache[position.href]
            if (cachedText != null) {
                cache[position.href] = cachedText.copy(position = position.locations.position)
                continue
            }
            val bookText = getTextFromBlob(
                zip, encryptionManifest, license,
                getBlobFileNameFromHref(position.href)
            ).toString(Charsets.UTF_8)
            cache[position.href] =
                BookTextWithHref(
                    position.href, bookText,
                    position.locations.position
                )
        }

        val result = ArrayList<BookSearchEntity>()
        for (bookText in cache.values) {
            var startIndex = 0
            val href = bookText.href
            val text = bookText.text
            val position = bookText.position
            // Offsets found in the lowercased copy are used to cut the preview from the original
            // text.
            val lowerCaseText = text.lowercase(Locale.getDefault())
            val lowerCaseQuery = query.lowercase(Locale.getDefault())
            // An empty query yields no hits rather than one per index.
            while (startIndex != -1 && lowerCaseQuery.isNotEmpty()) {
                startIndex = lowerCaseText.indexOf(lowerCaseQuery, startIndex)
                if (startIndex != -1) {
                    // Ids are random, so repeating a search gives new ids for the same hits.
                    val queryId = UUID.randomUUID().toString()
                    val previewText =
                        getQueryPreviewText(text, startIndex, lowerCaseQuery.length)
                    result.add(
                        BookSearchEntity(
                            queryId, href, position,
                            previewText, startIndex
                        )
                    )
                    // Stepping by one rather than by the query length reports overlapping hits:
                    // "aa" in "aaa" matches at 0 and 1.
                    startIndex++
                }
            }
        }
        val totalPages = publication.size()
        return BookSearchResult(query, result, totalPages)
    }

    fun getBookText(
        zip: ZipFile?,
        encryptionManifest: EncryptionManifest?,
        license: License?,
        location: List<Locator>?
    ): Single<String> {
        // Missing input gives an empty string at once; otherwise the decryption and slicing happen
        // only on subscription, on whatever thread subscribes.
        return if (zip == null || license == null || location == null) {
            Single.just("")
        } else Single.fromCallable {
            getText(
                zip,
                encryptionManifest,
                license,
                location
            )
        }
    }

    /**
     * Returns up to 20 characters either side of a hit. In a 100-character text, a 5-character hit
     * at 50 gives 30..75; a hit at 10 starts at 0; a hit at 90 ends at 100 because 115 passes the
     * last index.
     */
    private fun getQueryPreviewText(
        text: String,
        queryStartIndex: Int,
        queryLength: Int
    ): String {
        val startIndex = if (queryStartIndex < 20) 0 else queryStartIndex - 20
        val endIndex =
            if (queryStartIndex + queryLength + 20 > text.length - 1) text.length else queryStartIndex + queryLength + 20
        return text.substring(startIndex, endIndex)
    }

    /**
     * Only a start and end locator pair is handled; any other count returns an empty string.
     * relativePosition values act as character offsets into the decoded chapter, a missing one
     * counts as 0, and a range that leaves the chapter runs to the start locator's resourceSize.
     */
    private fun getText(
        zipFile: ZipFile,
        encryption: EncryptionManifest?,
        license: License,
        locations: List<Locator>
    ): String {
        if (locations.size == 2) {
            val bookText =
                cache[locations[0].href]
            if (bookText != null) {
                val startIndex =
                    locations[0].locations?.relativePosition ?: 0
                val endIndex =
                    if (locations[0].href == locations[1].href) locations[1].locations?.relativePosition ?: 0
                    else locations[0].resourceSize ?: 0
                return bookText.text
                    .substring(startIndex, endIndex)
            }
            val blobFileName = getBlobFileNameFromHref(locations[0].href)
            if (locations[0].href == locations[1].href) {
                val text = getTextFromBlob(zipFile, encryption, license, blobFileName)
                    .toString(Charsets.UTF_8)
                val startIndex =
                    locations[0].locations?.relativePosition ?: 0
                val endIndex =
                    locations[1].locations?.relativePosition ?: 0
                val result = text
                    .substring(startIndex, endIndex)
                // The whole chapter is cached, not the slice, with position 0 until a search sets
                // it.
                cache[locations[0].href] =
                    BookTextWithHref(
                        locations[0].href, text,
                        0
                    )
                return result
            } else {
                val text = getTextFromBlob(zipFile, encryption, license, blobFileName)
                    .toString(Charsets.UTF_8)
                val startIndex =
                    locations[0].locations?.relativePosition ?: 0
                val result = text
                    .substring(
                        startIndex,
                        locations[0].resourceSize ?: 0
                    )
                cache[locations[0].href] =
                    BookTextWithHref(
                        locations[0].href, text,
                        0
                    )
                return result
            }
        }
        return ""
    }

    /**
     * Returns an empty array when the archive has no such entry. For an existing entry, Encryption
     * is built before the manifest is consulted, so its license check runs, and can throw, even
     * for entries stored unencrypted.
     */
    private fun getTextFromBlob(
        archive: ZipFile, encryption: EncryptionManifest?, license: License,
        fileName: String
    ): ByteArray {
        val zipEntry = archive.getEntry(fileName)
        if (zipEntry != null) {
            val enc = Encryption(license, generalInfo, KeyStorage())
            archive.getInputStream(zipEntry).use {
                val isEncrypted = encryption?.isEncrypted(fileName) ?: false
                val isCompressed = encryption?.isCompressed(fileName) ?: false
                if (isEncrypted) {
                    return enc.decryptResource(it, isCompressed)
                } else {
                    return it.readBytes()
                }
            }
        }
        return ByteArray(0)
    }

    /**
     * Keeps the name between the last '/' and the last '.', so "text/ch01.xhtml" maps to
     * "blobs/ch01.blob.txt".
     */
    private fun getBlobFileNameFromHref(href: String): String {
        return getBlobFilePath(
            href.substring(
                href.lastIndexOf('/') + 1, href.lastIndexOf('.')
            )
        )
    }

    private fun getBlobFilePath(name: String): String {
        return "blobs/$name.blob.txt"
    }

    data class BookTextWithHref(
        val href: String,
        val text: String,
        val position: Int
    )
}
