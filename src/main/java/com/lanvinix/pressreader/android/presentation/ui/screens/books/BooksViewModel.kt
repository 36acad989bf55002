/*
 * Runs the books catalog screen. uiState merges catalog settings, hotspot status, book categories
 * and top-level filters into one UiState, and rebuilds it whenever any of them emits. Each
 * category section reads its items through getCategory and asks for further pages through
 * readyToLoadMore, which keeps one paging state flow per category type. User taps come in through
 * handleAction and go out as one-time navigation effects on a channel.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvinix.pressreader.android.domain.interactor.GetBooksCatalogUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogSettingsUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.params.BooksCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper
import com.lanvinix.pressreader.android.presentation.ui.model.CatalogSettingsItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.LanguageCatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BooksViewModel @Inject constructor(
    private val getBooksCatalogUseCase: GetBooksCatalogUseCase,
    private val catalogItemMapper: CatalogItemMapper,
    private val publicationTopLevelFilterMapper: PublicationTopLevelFilterMapper,
    getCatalogSettingsUseCase: GetCatalogSettingsUseCase,
    getHotSpotStatusUseCase: GetHotSpotStatusUseCase
) : ViewModel() {

    /**
     * Conflated: if an effect has not been collected yet, a newer one replaces it, so only the
     * latest pending navigation is kept. receiveAsFlow hands each effect to just one collector.
     */
    private val _effect = Channel<Effect>(Channel.CONFLATED)
    val effect = _effect.receiveAsFlow()

    private val catalogSettings = getCatalogSettingsUseCase.invoke()
        .map { CatalogSettingsItem.fromEntity(it) }

    /**
     * combine emits nothing until all four flows have emitted once. After that, any new value
     * rebuilds the state with the latest values of the other three.
     */
    val uiState: Flow<UiState> = combine(
        catalogSettings,
        getHotSpotStatusUseCase.invoke(),
        getBooksCatalogUseCase.getBooksCatalog(),
        getBooksCatalogUseCase.getBooksFilters()
    ) { settings, status, categories, topLevelFilters ->
        val filters = publicationTopLevelFilterMapper.map(topLevelFilters)
        // Sections keep only the title and type. Their items are loaded separately for each
        // section through getCategory.
        val categoriesItems = categories.map {
            PublicationCategorySectionItem(
                title = it.title,
                type = it.type
            )
        }
        UiState(filters, categoriesItems, status, settings)
    }

    fun getCategory(category: PublicationCategoryType): Flow<List<CatalogListItem>> =
        getBooksCatalogUseCase.getCategory(category)
            .map { catalogItemMapper.mapList(it) }

    /**
     * Both entry points cast to BooksCategory, so any other category type throws
     * ClassCastException here before paging starts.
     */
    fun initCategory(category: PublicationCategoryType) {
        readyToLoadMore(category as PublicationCategoryType.BooksCategory)
    }

    fun reloadCategory(category: PublicationCategoryType) {
        readyToLoadMore(category as PublicationCategoryType.BooksCategory)
    }

    /**
     * Entries are created on first use and never removed, so each category keeps its paging state
     * for as long as the view model lives.
     */
    private val pagingState = HashMap<PublicationCategoryType, MutableStateFlow<PagingState>>()

    fun getOrCreatePagingState(type: PublicationCategoryType): MutableStateFlow<PagingState> {
        return pagingState.getOrPut(type) {
            MutableStateFlow(PagingState())
        }
    }

    fun readyToLoadMore(category: PublicationCategoryType) {
        viewModelScope.launch {
            val state = getOrCreatePagingState(category)
            // The check and the following update run on the main dispatcher of viewModelScope with
            // no suspension between them. Two quick calls therefore cannot both start a load. Once
            // a page reports canLoadMore false, later calls do nothing.
            if (state.value.isLoading || !state.value.canLoadMore) return@launch

            state.update { it.toLoading() }

            // The Result carries whether another page exists. On success that flag is stored, and
            // on failure the state moves to error.
            getBooksCatalogUseCase.tryToLoadMore(category as PublicationCategoryType.BooksCategory)
                .onSuccess { canLoadMore ->
                    state.update { it.toSuccess(canLoadMore) }
                }
                .onFailure {
                    state.update { it.toError() }
                }
        }
    }

    fun handleAction(action: Action) {
        viewModelScope.launch {
            when (action) {
                is Action.OnCategoryClicked -> {
                    // The section's api params are copied with their first constructor parameter
                    // set to null before the category is opened.
                    _effect.send(
                        Effect.OnCategoryOpen(
                            PublicationCategoryEntity(
                                title = action.category.title,
                                type = PublicationCategoryType.BooksCategory(
                                    apiParams = (action.category.type as PublicationCategoryType.BooksCategory)
                                        .apiParams.copy(null)
                                )
                            )
                        )
                    )
                }

                is Action.OnBookClicked -> {
                    // The book id is passed as a string, whatever its numeric type.
                    _effect.send(
                        Effect.OnBookOpen(action.book.id.toString())
                    )
                }

                is Action.OnFilterClicked -> {
                    // Every filter opens an ALL-type books category. A Genres filter with id 12
                    // gives categoryId 12 and language null. A Languages filter gives its
                    // languageCode and categoryId null. Any other filter type gives neither.
                    _effect.send(
                        Effect.OnCategoryOpen(
                            action.filter.toPublicationCategoryEntity(
                                type = PublicationCategoryType.BooksCategory.from(
                                    type = BooksCategoryApiParams.Type.ALL,
                                    categoryId = if (action.selected.type == CatalogFilterType.Genres) action.filter.id.toInt() else null,
                                    language = if (action.selected.type == CatalogFilterType.Languages) (action.filter as LanguageCatalogFilterItem).languageCode else null,
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}
