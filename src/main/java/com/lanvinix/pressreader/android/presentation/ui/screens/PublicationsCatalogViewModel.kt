/*
 * Drives a publications catalog screen: it builds a list made of a filter row, an optional
 * co-branding banner and one section per catalog category, then exposes that list together with
 * catalog settings and hotspot status as one combined UI state. Each category section loads its
 * items through getCategory and pages through readyToLoadMore, and each category type keeps one
 * PagingState flow. UI events come in through handleAction and go out as one-shot effects on a
 * conflated channel, while filter panel visibility is held in its own state flow. Issue download
 * states are cached per issue key and kept current by a download event subscription started at
 * construction. The list stays at its initial empty value until initCatalog is called.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogFiltersUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogSettingsUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.presentation.ui.model.CatalogSettingsItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CoBrandingBannerItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PublicationsCatalogViewModel @Inject constructor(
    private val getPublicationsCatalogUseCase: GetPublicationsCatalogUseCase,
    private val getPublicationCategoriesUseCase: GetCatalogFiltersUseCase,
    private val coBrandingConfigurationRepository: DefaultCoBrandingConfigurationRepository,
    private val catalogItemMapper: CatalogItemMapper,
    private val publicationFilterMapper: PublicationTopLevelFilterMapper,
    private val myLibraryHelper: MyLibraryHelper,
    private val accessRepository: IssueAccessRepository,
    private val serviceManager: ServiceManager,
    getHotSpotStatusUseCase: GetHotSpotStatusUseCase,
    catalogSettingsUseCase: GetCatalogSettingsUseCase
) : ViewModel() {

    /**
     * Conflated, so an effect that has not yet been delivered is replaced by the next one, and
     * send never suspends. receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<Effect>(Channel.CONFLATED)
    val effect = _effect.receiveAsFlow()

    /**
     * Holds one paging state per category type, created lazily by getOrCreatePagingState.
     * getCategory and readyToLoadMore share the same flow instance: getCategory writes isEmpty,
     * and readyToLoadMore writes isLoading, isError and canLoadMore.
     */
    private val pagingState: HashMap<PublicationCategoryType, MutableStateFlow<PagingState>> =
        HashMap()
    /**
     * Keyed by MyLibraryHelper.getIssueKey. Entries are reused, so every observer of an issue
     * watches the same flow.
     */
    private val downloadState = HashMap<String, MutableStateFlow<IssueDownloadState>>()

    val _data = MutableStateFlow<List<CatalogListItem>>(listOf())
    private val _filtersState = MutableStateFlow(State.CatalogFilterState())
    val filtersState: Flow<State.CatalogFilterState> = _filtersState

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block sits
     * after downloadState because the download subscription writes into that map.
     */
    init {
        subscribeToDownloadEvent()
    }

    /**
     * combine emits only after each source has produced a value. _data already starts as an empty
     * list, so the first state arrives once settings and hotspot status have both emitted.
     */
    val uiState: Flow<State.PublicationsCatalogUiState> =
        combine(
            catalogSettingsUseCase().map { CatalogSettingsItem.fromEntity(it) },
            getHotSpotStatusUseCase(),
            _data
        ) { catalogSettingsItem, hotSpotStatus, catalogData ->
            State.PublicationsCatalogUiState(catalogSettingsItem, hotSpotStatus, catalogData)
        }

    fun initCatalog() {
        viewModelScope.launch {
            // init() completes before the filters, catalog data and banner flows are requested.
            // The coroutine then collects the combined flow until viewModelScope is cancelled, so
            // any new emission from any of the three sources rebuilds the whole list.
            getPublicationsCatalogUseCase.init()
            val filters = getPublicationCategoriesUseCase()
            val catalog = getPublicationsCatalogUseCase.data()
            val coBrandingBanner = coBrandingConfigurationRepository.getCoBrandingConfiguration()
            val data = combine(filters, catalog, coBrandingBanner) { allFilters, items,
                                                                     coBranding ->
                val categories =
                    items.map { PublicationCategorySectionItem(it.title, it.type) }
                // The order is filter row, then the banner if getOrNull yields one, then the
                // sections. For example, a banner with three categories gives five items, and with
                // no banner the same categories give four.
                listOf(publicationFilterMapper.map(allFilters)) + (coBranding.getOrNull()
                    ?.let { listOf(CoBrandingBannerItem.fromEntity(it)) }
                    ?: emptyList()) + categories
            }
            data.collect {
                _data.value = it
            }
        }
    }

    /**
     * The flow is cold and does nothing until collected. On each emission it first records on the
     * category's paging state whether the list is empty, then maps the items to UI items.
     */
    fun getCategory(category: PublicationCategoryType): Flow<List<CatalogListItem>> {
        return getPublicationsCatalogUseCase.getCategory(category)
            .map { list ->
                getOrCreatePagingState(category).update {
                    it.copy(
                        isEmpty = list.isEmpty()
                    )
                }
                catalogItemMapper.mapList(list)
            }
    }

    /**
     * Starts at index 0 and passes through the same guard as every load, so it is skipped while a
     * load is running or after canLoadMore has gone false.
     */
    private fun initCategory(category: PublicationCategoryType) {
        readyToLoadMore(category, 0)
    }

    /**
     * Shares the load-more guard. A failure leaves canLoadMore unchanged, so a retry after an
     * error is allowed to run.
     */
    fun reloadCategory(category: PublicationCategoryType, index: Int) {
        readyToLoadMore(category, index)
    }

    private fun readyToLoadMore(category: PublicationCategoryType, index: Int) {
        // The state is created even for button categories, which then return without loading
        // anything.
        val currentPagingState = getOrCreatePagingState(category)
        if (category is PublicationCategoryType.CategoryButtons) {
            return
        }
        viewModelScope.launch {
            // A request that arrives while isLoading is true, or after the use case has reported
            // that no pages remain, is dropped.
            if (currentPagingState.value.isLoading || !currentPagingState.value.canLoadMore) {
                return@launch
            }
            currentPagingState.update {
                it.copy(
                    isLoading = true,
                )
            }
            // The use case returns a nullable Result. Success carries whether more pages remain,
            // failure sets isError while keeping the previous canLoadMore, and null only clears
            // isLoading. onSuccess and onFailure both return the same Result, so the elvis branch
            // runs only when the result is null.
            getPublicationsCatalogUseCase.tryToLoadMore(category, index)
                ?.onSuccess { canLoadMore ->
                    currentPagingState.update {
                        it.copy(
                            isLoading = false,
                            canLoadMore = canLoadMore,
                            isError = false
                        )
                    }
                }
                ?.onFailure {
                    currentPagingState.update {
                        it.copy(
                            isLoading = false,
                            isError = true
                        )
                    }
                }
                ?: currentPagingState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Public so that UI sections can observe the same flow that readyToLoadMore updates.
     */
    fun getOrCreatePagingState(type: PublicationCategoryType): MutableStateFlow<PagingState> =
        pagingState.getOrPut(type) { MutableStateFlow(PagingState()) }

    /**
     * Each action runs in its own coroutine on viewModelScope, which allows effects to be sent
     * from a non-suspending caller.
     */
    fun handleAction(action: Action) {
        viewModelScope.launch {
            when (val currentAction = action) {
                Action.OnSearchClicked -> {
                    _effect.send(Effect.OpenTabbedSearch)
                }

                is Action.OnCategoryClicked -> {
                    _filtersState.update {
                        it.copy(isVisible = false)
                    }
                    // Book categories open the books catalog, and any other category opens its own
                    // screen carrying the clicked category entity.
                    _effect.send(
                        if (currentAction.categoryEntity.type is PublicationCategoryType.BooksCategory) {
                            Effect.OnBooksCatalogOpen
                        } else {
                            Effect.OnCategoryOpen(currentAction.categoryEntity)
                        }
                    )
                }

                is Action.OnInitCategory -> {
                    initCategory(currentAction.categoryType)
                }

                is Action.OnLoadMore -> {
                    readyToLoadMore(currentAction.category, currentAction.index)
                }

                is Action.OnReload -> {
                    reloadCategory(currentAction.category, currentAction.index)
                }

                is Action.OnPublicationClicked -> {
                    // Items in the recently read category produce a download effect instead of a
                    // plain open. Only PublicationItem and BookItem are handled; any other item
                    // throws IllegalStateException inside the coroutine.
                    when (val listItem = currentAction.catalogListItem) {
                        is PublicationItem -> {
                            _effect.send(
                                if (currentAction.categoryType is PublicationCategoryType.RecentlyReadCategory) {
                                    onPublicationDownloadClickEffect(listItem.cid, listItem.latestIssueDate)
                                } else {
                                    Effect.OnPublicationOpen(listItem.cid, listItem.latestIssueDate)
                                }
                            )
                        }

                        is BookItem -> {
                            _effect.send(Effect.OnBookOpen(listItem.id.toString()))
                        }

                        else -> {
                            error("Not supported.")
                        }
                    }
                }

                is Action.OnPublicationDownloadClicked -> {
                    _effect.send(onPublicationDownloadClickEffect(currentAction.cid, currentAction.date))
                }

                is Action.OnFilterClicked -> {
                    // Top-level filters navigate directly, with Books going to the books catalog.
                    // Any other filter shows the filter panel at the offset supplied by the UI.
                    if (currentAction.topLevelFilter.isTopLevel) {
                        _effect.send(
                            if (currentAction.topLevelFilter.type == CatalogFilterType.Books) {
                                Effect.OnBooksCatalogOpen
                            } else {
                                Effect.OnCategoryOpen(currentAction.topLevelFilter.toPublicationCategoryEntity())
                            }
                        )
                    } else {
                        _filtersState.update {
                            it.copy(
                                isVisible = true,
                                topLevelFilter = currentAction.topLevelFilter,
                                offset = currentAction.offset
                            )
                        }
                    }
                }

                is Action.OnFiltersClosed -> {
                    _filtersState.update {
                        it.copy(isVisible = false)
                    }
                }
            }
        }
    }

    /**
     * Reads or creates the cached download state for the issue, then packs the chosen action code
     * with the preferred service into the effect.
     */
    private fun onPublicationDownloadClickEffect(cid: String, issueDate: Date?):  Effect {
        val state = getIssueDownloadState(cid, issueDate)
        // Action code depends on whether the issue is already downloaded
        val action = if (state.value is IssueDownloadState.None) 0 else 2
        return Effect.OnPublicationDownloadClick(cid, issueDate, serviceManager.preferredService, action)
    }

    /**
     * The first call for a key seeds the flow from the helper's current issue state. Later calls
     * whose cid and date map to the same key get the cached flow back without the state being read
     * again.
     */
    fun getIssueDownloadState(cid: String, issueDate: Date?): MutableStateFlow<IssueDownloadState> {
        val key = myLibraryHelper.getIssueKey(cid, issueDate)
        return downloadState.getOrPut(key) {
            val currentState = myLibraryHelper.getCurrentIssueState(cid, issueDate)
            MutableStateFlow(currentState)
        }
    }

    /**
     * For every download event, finds or creates the flow for that event's issue and overwrites it
     * with the state recomputed from the event's library item, so any UI holding the flow sees the
     * change. The collection lasts as long as viewModelScope.
     */
    private fun subscribeToDownloadEvent() {
        accessRepository.subscribeToDownloadEvent()
            .onEach { event -> getIssueDownloadState(event.item.cid, event.item.issueDate).value = myLibraryHelper.getCurrentIssueState(myLibraryItem = event.item) }
            .launchIn(viewModelScope)
    }
}
