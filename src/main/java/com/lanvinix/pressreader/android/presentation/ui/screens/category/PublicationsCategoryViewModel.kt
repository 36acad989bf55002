/*
 * Drives one category screen of the catalog. The fragment feeds user actions into handleAction,
 * which either changes uiState for the filter panel or sends one-shot navigation and download
 * effects through a conflated channel. The SetCurrentCategory action reaches setCategory, which
 * starts collectors for the items, the filters and the co-branding banner, then asks
 * readyToLoadMore for the first page, guarded by pagingState. Per-issue download states sit in a
 * map that fills lazily and is refreshed by the download events subscribed in init. Every
 * coroutine runs in viewModelScope, so all of them stop when the view model is cleared.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.lanvinix.pressreader.android.domain.interactor.GetCategoryFiltersUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationCategoryUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.params.BooksCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper
import com.lanvinix.pressreader.android.presentation.ui.model.filter.LanguageCatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CoBrandingBannerItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State holder of one catalog category screen (the list behind a category button, a top-level
 * filter or a "see all"): its publications or books, its filters, the co-branding banner and the
 * paging of the list.
 */
class PublicationsCategoryViewModel @Inject constructor(
    private val getPublicationsCatalogUseCase: GetPublicationsCatalogUseCase,
    private val getPublicationCategoryUseCase: GetPublicationCategoryUseCase,
    private val getCategoryFiltersUseCase: GetCategoryFiltersUseCase,
    private val myLibraryHelper: MyLibraryHelper,
    private val accessRepository: IssueAccessRepository,
    private val catalogItemMapper: CatalogItemMapper,
    private val publicationFilterMapper: PublicationTopLevelFilterMapper,
    private val coBrandingConfigurationRepository: DefaultCoBrandingConfigurationRepository,
    getHotSpotStatusUseCase: GetHotSpotStatusUseCase,
    private val serviceManager: ServiceManager
) : ViewModel() {

    /**
     * CONFLATED keeps only the newest unread effect, so if two effects are sent before the
     * fragment collects, the earlier one is lost; receiveAsFlow gives each effect to one collector
     * only.
     */
    private val _effect = Channel<Effect>(Channel.CONFLATED)
    val effect = _effect.receiveAsFlow()

    private val _uiState = MutableStateFlow(CategoryUiState())
    val uiState: StateFlow<CategoryUiState> = _uiState

    private val _pagingState = MutableStateFlow(PagingState())
    val pagingState: StateFlow<PagingState> = _pagingState

    val hotSpotStatus: Flow<Status> = getHotSpotStatusUseCase()

    /**
     * Download flows keyed by MyLibraryHelper.getIssueKey. Only getIssueDownloadState adds entries
     * and nothing removes them, so the map grows with each distinct issue asked about.
     */
    private val downloadState = HashMap<String, MutableStateFlow<IssueDownloadState>>()

    init {
        subscribeToDownloadEvent()
    }

    fun handleAction(action: Action) {
        // Each action runs in its own coroutine, so handleAction returns at once, and any handling
        // still pending is cancelled with the scope.
        viewModelScope.launch {
            when (action) {
                is Action.SetCurrentCategory -> setCategory(action.category)

                is Action.OnFilterClicked -> {
                    // Top-level filters open their category at once; the others open the filter
                    // panel anchored at the tapped point.
                    if (action.topLevelFilterItem.isTopLevel) {
                        _effect.send(Effect.OnCategoryOpen(action.topLevelFilterItem.toPublicationCategoryEntity()))
                    } else {
                        _uiState.update {
                            it.copy(
                                isFiltersViewVisible = true,
                                selectedFilter = action.topLevelFilterItem,
                                filterOffset = action.offset
                            )
                        }
                    }
                }

                is Action.OnFilterCategoryClicked -> {
                    _uiState.update { it.copy(isFiltersViewVisible = false) }
                    val currentType = _uiState.value.categoryEntity?.type
                    // For a books category, a new BooksCategory of type ALL is built. A Genres
                    // filter with id 12 gives categoryId 12 and no language; a Languages filter
                    // gives its language code and no categoryId. A Languages filter must be a
                    // LanguageCatalogFilterItem, or the cast throws.
                    val entity = if (currentType is PublicationCategoryType.BooksCategory) {
                        action.filter.toPublicationCategoryEntity(
                            type = PublicationCategoryType.BooksCategory.from(
                                type = BooksCategoryApiParams.Type.ALL,
                                categoryId = if (action.selected.type == CatalogFilterType.Genres) action.filter.id.toInt() else null,
                                language = if (action.selected.type == CatalogFilterType.Languages) (action.filter as LanguageCatalogFilterItem).languageCode else null,
                            )
                        )
                    } else {
                        // The chosen filter narrows the current category: the new category keeps
                        // the ids of this one beside the filter's own.
                        action.filter.toPublicationCategoryEntity().also { entity ->
                            (currentType as? PublicationCategoryType.GeneralCategory)
                                ?.filters?.getAllCategoriesIds()
                                ?.forEach { entity.type.addCategory(it) }
                        }
                    }
                    _effect.send(Effect.OnCategoryOpen(entity))
                }

                Action.OnFiltersClosed -> _uiState.update { it.copy(isFiltersViewVisible = false) }

                is Action.OnPublicationDownloadClicked ->
                    _effect.send(onPublicationDownloadClickEffect(action.cid, action.date))

                is Action.OnPublicationClicked -> {
                    // Any item other than PublicationItem or BookItem throws IllegalStateException
                    // inside the launched coroutine.
                    when (val item = action.publicationItem) {
                        is PublicationItem -> _effect.send(
                            if (action.category is PublicationCategoryType.RecentlyReadCategory) {
                                // In the recently read category a tap acts like the download
                                // button, so the issue's download state picks the action code.
                                onPublicationDownloadClickEffect(item.cid, item.latestIssueDate)
                            } else {
                                Effect.OnPublicationOpen(item.cid, item.latestIssueDate)
                            }
                        )

                        is BookItem -> _effect.send(Effect.OnBookOpen(item.id.toString()))

                        else -> error("Not supported.")
                    }
                }
            }
        }
    }

    /**
     * The fragment sends its category on every view creation; only a new category starts loading.
     */
    private fun setCategory(category: PublicationCategoryEntity?) {
        // Equality is the entity's equals, so reopening the same category after the view is
        // recreated starts no second set of collectors and no second first-page load.
        if (category == null || category == _uiState.value.categoryEntity) return
        // Stored first because readyToLoadMore reads the category from uiState and returns early
        // while it is null.
        _uiState.update { it.copy(categoryEntity = category) }

        // Each emitted list replaces items wholesale and sets isEmpty; an emission with 0 entries
        // gives isEmpty true and an empty mapped list.
        getPublicationCategoryUseCase(category.type)
            .onEach { list ->
                _pagingState.update { it.copy(isEmpty = list.isEmpty()) }
                _uiState.update { it.copy(items = catalogItemMapper.mapList(list)) }
            }
            .launchIn(viewModelScope)

        getFilters(category.type)
            .onEach { filters ->
                _uiState.update { it.copy(availableFilters = publicationFilterMapper.map(filters)) }
            }
            .launchIn(viewModelScope)

        // getOrNull turns a failed configuration result into a null banner, so a failure after a
        // success removes the banner shown before.
        viewModelScope.launch {
            coBrandingConfigurationRepository.getCoBrandingConfiguration().collect { result ->
                _uiState.update { state ->
                    state.copy(coBranding = result.getOrNull()?.let { CoBrandingBannerItem.fromEntity(it) })
                }
            }
        }

        // Index 0 requests the first page. tryToLoadMore yields only a success flag, so loaded
        // entries reach items solely through the category flow collected above.
        readyToLoadMore(0)
    }

    /**
     * GeneralCategory passes its ids and path with nulls turned into empty values; any kind that
     * is neither books nor general gets one empty list and no filters.
     */
    private fun getFilters(type: PublicationCategoryType) = when (type) {
        is PublicationCategoryType.BooksCategory -> getCategoryFiltersUseCase.getBookCategoryFilters(type)
        is PublicationCategoryType.GeneralCategory -> getCategoryFiltersUseCase.getPublicationCategoryFilters(
            type.getCategoryIds().orEmpty(),
            type.getCategoryPath().orEmpty()
        )
        else -> flowOf(emptyList())
    }

    /**
     * index is the position of the last loaded item; a load already running or a category with
     * nothing more to load makes this a no-op.
     */
    fun readyToLoadMore(index: Int) {
        val category = _uiState.value.categoryEntity?.type ?: return
        viewModelScope.launch {
            // Checked inside the coroutine, so it sees the state at the moment the coroutine runs;
            // once canLoadMore is false, this method requests no further page.
            if (_pagingState.value.isLoading || !_pagingState.value.canLoadMore) return@launch
            _pagingState.update { it.toLoading() }
            // Three outcomes: success stores the returned flag, failure sets the error state, and
            // a null result from tryToLoadMore counts as success with nothing more to load. For
            // example, success(true) lets the next call load again, while null ends paging.
            getPublicationsCatalogUseCase.tryToLoadMore(category, index)
                ?.onSuccess { canLoadMore -> _pagingState.update { it.toSuccess(canLoadMore) } }
                ?.onFailure { _pagingState.update { it.toError() } }
                ?: _pagingState.update { it.toSuccess(false) }
        }
    }

    fun reloadCategory(index: Int) {
        // Passes through the same guards, so a retry only goes ahead when no load is running and
        // canLoadMore is true.
        readyToLoadMore(index)
    }

    private fun onPublicationDownloadClickEffect(cid: String, issueDate: Date?): Effect {
        // Reads the shared flow's current value, creating the entry if this issue was never asked
        // about; None gives code 0 and every other state gives 2.
        val state = getIssueDownloadState(cid, issueDate)
        // Action code depends on whether the issue is already downloaded
        val action = if (state.value is IssueDownloadState.None) 0 else 2
        return Effect.OnPublicationDownloadClick(cid, issueDate, serviceManager.preferredService, action)
    }

    fun getIssueDownloadState(cid: String, issueDate: Date?): MutableStateFlow<IssueDownloadState> {
        // getOrPut returns the existing flow for a known key, so list cells and download events
        // share one flow per issue; only the first call seeds it from getCurrentIssueState.
        val key = myLibraryHelper.getIssueKey(cid, issueDate)
        return downloadState.getOrPut(key) {
            MutableStateFlow(myLibraryHelper.getCurrentIssueState(cid, issueDate))
        }
    }

    private fun subscribeToDownloadEvent() {
        // Each event recomputes the state from the event's library item and writes it into the
        // issue's flow, creating the entry if nobody has asked for that issue yet.
        accessRepository.subscribeToDownloadEvent()
            .onEach { event ->
                getIssueDownloadState(event.item.cid, event.item.issueDate).value =
                    myLibraryHelper.getCurrentIssueState(myLibraryItem = event.item)
            }
            .launchIn(viewModelScope)
    }
}
