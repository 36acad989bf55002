/*
 * Lists the two text alignments offered for book reading: left and justified.
 */
package com.evsanor.pressreader.android.core.reader.books

enum class BookTextAlignment {
    LEFT,
    JUSTIFY
}
