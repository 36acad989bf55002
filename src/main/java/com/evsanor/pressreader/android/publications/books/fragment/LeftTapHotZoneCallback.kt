/*
 * File-private no-op lambda taking a nullable Boolean and nullable Exception.
 */
package com.evsanor.pressreader.android.publications.books.fragment

private val LeftTapHotZoneCallback = { _: Boolean?, _: Exception? -> Unit }
