/*
 * Holds issue date, slug and page number, all as strings.
 */
package com.evsanor.pressreader.android

data class RichMediaVideoData(
    val issueDate: String,
    val issueSlug: String,
    val pageNumber: String
)
