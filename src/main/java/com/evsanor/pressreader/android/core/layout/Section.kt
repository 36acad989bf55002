/*
 * A page range that ends at its start page by default, plus a mutable selection flag.
 */
package com.evsanor.pressreader.android.core.layout

data class Section(
    val startPage: Page,
    var endPage: Page = startPage,
    var isSelected: Boolean = false
)
