/*
 * Gson-mapped list of page-list positions whose hrefs the book search decrypts.
 */
package com.evsanor.pressreader.android.publications.books.drm

import com.google.gson.annotations.SerializedName

data class Manifest(@SerializedName("fp:pageListPositionList") val pageListPositionList: List<PageListPosition>)
