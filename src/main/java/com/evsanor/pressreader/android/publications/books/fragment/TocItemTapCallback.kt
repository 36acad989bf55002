/*
 * File-private no-op lambda taking a nullable Boolean and returning Unit.
 */
package com.evsanor.pressreader.android.publications.books.fragment

private val TocItemTapCallback = { _: Boolean? -> Unit }
