/*
 * Pairs a publication link with its nesting level, which defaults to zero.
 */
package com.evsanor.pressreader.android.publications.books.model

import io.flowpub.androidsdk.publication.Link

data class BookLink(val link: Link, val nestingLevel: Int = 0)
