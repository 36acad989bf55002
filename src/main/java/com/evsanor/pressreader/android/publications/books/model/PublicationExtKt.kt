/*
 * Helpers that sum a publication's text length, strip anchors from link hrefs, detect positions
 * near the end of a publication, and turn a pair of locators into analytics reading fragments.
 * Missing locator values count as zero or fall back to the resource or publication size.
 */
@file:JvmName("PublicationExtKt")

package com.evsanor.pressreader.android.publications.books.model

import com.evsanor.pressreader.android.core.analytics.readingmap.model.book.ReadingFragment
import com.evsanor.pressreader.android.core.analytics.readingmap.model.book.ReadingFrame

import io.flowpub.androidsdk.publication.Link
import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.Publication

/**
 * Sums textLength over the processed resources and returns 0 when processedResources is null.
 */
fun Publication.size() =
    processedResources?.asSequence()?.map { it.textLength }?.sum()
        ?: 0

fun Link.getFormattedHref(): String {
    var result = this.href
    var i = result.length -1
    // Walks back to the last '#', so "ch1.xhtml#p3" becomes "ch1.xhtml", and an href with no '#'
    // is returned unchanged.
    while (i >= 0 && result[i] != '#') {
        i--
    }
    if (i != -1) result = result.substring(0, i)
    return result
}

fun Locator.isLastPage(): Boolean {
    val pageSize = this.publicationSize ?: return false
    val currPosition = locations?.position ?: 0

    // Fewer than 10 remaining positions counts as the last page, so a size of 1000 at position 995
    // leaves 5 and gives true.
    return (pageSize - currPosition) < 10
}

fun List<Locator>.toReadingFrames(): List<ReadingFrame> {
    // Only a pair of locators produces fragments, and any other count still returns one frame, but
    // with no fragments.
    val fragments = when (size) {
        2 -> {
            if (this[0].href == this[1].href) {
                val fragment = ReadingFragment(
                    this[0].href,
                    this[0].locations?.relativePosition ?: 0,
                    this[1].locations?.relativePosition ?: this[1].resourceSize ?: 0,
                    this[0].locations?.position ?: 0,
                    this[1].locations?.position ?: this[1].publicationSize ?: 0
                )
                listOf(fragment)
            } else {
                // The absolute end of the first resource is position minus relative position plus
                // resource size, so 1200, 200 and 500 give 1500, which is where the second
                // fragment starts.
                val firstResourceEnd = (this[0].locations?.position ?: 0) - (this[0].locations?.relativePosition ?: 0) + (this[0].resourceSize ?: 0)
                listOf(
                    ReadingFragment(
                        this[0].href,
                        this[0].locations?.relativePosition ?: 0,
                        this[0].resourceSize ?: 0,
                        this[0].locations?.position ?: 0,
                        firstResourceEnd
                    ),
                    ReadingFragment(
                        this[1].href,
                        0,
                        this[1].locations?.relativePosition ?: this[1].resourceSize ?: 0,
                        firstResourceEnd,
                        this[1].locations?.position ?: this[1].publicationSize ?: 0
                    )
                )
            }
        }
        else -> listOf()
    }
    val fragment = ReadingFrame(fragments = fragments)
    return listOf(fragment)
}
