/*
 * Narrows book search hits to those inside the visible reading range. It records each returned hit
 * id, so a hit is returned at most once until clear is called. The public overload accepts only a
 * loaded, non-empty resource. The private one checks hits against two visible locators, either
 * within one resource or across the boundary between two.
 */
package com.evsanor.pressreader.android.publications.books

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult

import io.flowpub.androidsdk.publication.Locator

class BookSearchHelper {

    /**
     * Keys are the ids of hits already returned; only the key set is used.
     */
    val shownSearchHighlight: MutableMap<String, Unit> = mutableMapOf()

    fun getBookSearchResult(resource: Resource<BookSearchResult>?, location: List<Locator>): BookSearchResult {
        return if(resource is Resource.Loaded && resource.data.result.isNotEmpty()) {
            getBookSearchResult(resource.data, location)
        } else BookSearchResult()
    }

    private fun getBookSearchResult(bookSearchResult: BookSearchResult, visibleLocators: List<Locator>): BookSearchResult {
        // Any locator count other than two yields an empty result.
        return if (visibleLocators.size == 2) {
            if (visibleLocators[0].href == visibleLocators[1].href) {
                BookSearchResult(
                    query = bookSearchResult.query,
                    result = bookSearchResult.result.filter {
                        // A missing relative position defaults to 0 at either end of the range.
                        val startPosition = visibleLocators[0].locations?.relativePosition ?: 0
                        val endPosition = visibleLocators[1].locations?.relativePosition ?: 0
                        val isVisible =
                            it.href == visibleLocators[0].href && startPosition <= it.searchQueryRelativePosition && it.searchQueryRelativePosition <= endPosition && !shownSearchHighlight.containsKey(
                                it.id
                            )
                        // A hit is recorded inside the filter itself, so it is left out of every
                        // later call, even for the same visible range.
                        if ((isVisible)) shownSearchHighlight[it.id] = Unit
                        isVisible
                    })
            } else {
                // The visible range spans the end of the first resource and the start of the second
                BookSearchResult(
                    query = bookSearchResult.query,
                    result = bookSearchResult.result.filter {
                        val startPosition = visibleLocators[0].locations?.relativePosition ?: 0
                        val resourcesSize = visibleLocators[0].resourceSize ?: 0
                        val endPosition = visibleLocators[1].locations?.relativePosition ?: 0
                        // In the first resource a hit counts from startPosition up to that
                        // resource's size. In the second resource it counts from 0 up to
                        // endPosition.
                        val isVisible = ((it.href == visibleLocators[0].href && startPosition <= it.searchQueryRelativePosition && it.searchQueryRelativePosition <= resourcesSize) || (it.href == visibleLocators[1].href && 0 <= it.searchQueryRelativePosition && it.searchQueryRelativePosition <= endPosition)) && !shownSearchHighlight.containsKey(it.id)
                        if ((isVisible)) shownSearchHighlight[it.id] = Unit
                        isVisible
                    })
            }
        } else {
            BookSearchResult()
        }
    }

    /**
     * Lets hits that were already returned be reported again.
     */
    fun clear() {
        shownSearchHighlight.clear()
    }
}
