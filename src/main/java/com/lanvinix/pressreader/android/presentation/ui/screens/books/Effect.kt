/*
 * Defines one-off outcomes to act on: opening a category, or opening a book identified only by its
 * id string.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity

sealed interface Effect {
    data class OnCategoryOpen(val categoryEntity: PublicationCategoryEntity) : Effect

    data class OnBookOpen(val bookId: String) : Effect
}
