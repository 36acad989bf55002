/*
 * Filter event carrying the book categories to choose from, the current NewspaperFilter and an
 * anchor view.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

class FilterBookCategoryEvent(
    val filter: NewspaperFilter,
    val categories: List<BookCategory>,
    val anchor: View
) : FilterEvent()
