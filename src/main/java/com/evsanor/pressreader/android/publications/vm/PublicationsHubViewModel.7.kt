package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.catalog.createLinkedServiceFilter
import com.evsanor.pressreader.android.core.catalog.createMyDownloadedFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationFilter
import com.evsanor.pressreader.android.core.catalog.createRecommendedFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.utils.extensions.mapResult
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.Result

class PublicationsHubViewModel(
    private val appConfig: AppConfiguration,
    private val resourcesManager : ResourcesManager,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
    private val serviceManager: ServiceManager,
    private val categoriesRepository: CategoriesRepository,
    private val filteredNewspapers: FilteredNewspapersRepository,
    private val presentIssueAsExemplar: Boolean,
    private var localStoreFilters: Resource<LocalStoreFilters>,
) : ViewModel(), BasePublicationsFilterableViewModel {

    private var featuredPublications: HubItemView.FeaturedPublications? = null
    var cachedCoBrandingConfiguration: Result<CoBrandingConfigurationItem>? = null

    private fun addTopNewspapersSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        return addPublicationSection(sections, createTopNewspapersFilter(config.sort.toNewspaperFilterSortType()), config)
    }

    private fun addLinkedServicesSections(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        // Only secondary services that are online get a section of their own. The loop stops at
        // the first service whose newspapers are still loading, so later services are left out
        // until a rebuild runs.
        for (service in services.filter { !it.isPrimary && !it.isOffline }) {
            val isLoading = addPublicationSection(sections,
                createLinkedServiceFilter(service, config.sort.toNewspaperFilterSortType()).apply {
                    // Unless the cid filter is All, supplements are left out of both the list and
                    // the selection for this service's section.
                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                },
                config,
                listOf(service)
            )
            // A loading section stops the build of further linked-service sections, so the list
            // never shows later services ahead of one that is still pending.
            if (isLoading) {
                return true
            }
        }
        return false
    }

    private fun addDownloadSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        return addPublicationSection(sections, createMyDownloadedFilter(config.sort.toNewspaperFilterSortType()), config)
    }

    private fun addMyPublicationSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val filter = createMyPublicationFilter(config.sort.toNewspaperFilterSortType())
        val services = serviceManager.services
        // A combined section queries every service through one filter; otherwise each favorite
        // newspaper is handled separately.
        return if (config.isCombined) {
            addPublicationSection(sections, filter, config, services)
        } else {
            addPublicationsForFavoriteNewspapers(sections, filter, config)
        }
    }

    private fun addCategoriesButtons(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val categories = categoriesRepository.categories.data()
        // This only asks for a load. The data read above may be stale or null, and the callback
        // rebuilds the sections once categories arrive.
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        if (!categories.isNullOrEmpty()) {
            if (config.show_title) {
                val title = resourcesManager.getString(R.string.categories)
                sections.add(HubItemView.TextHeader(HubItem.Text(title)))
            }
            val catItems = categories.sortCategories(config.sort.toNewspaperFilterSortType()).map { HubItem.Category(it) }
            sections.add(HubItemView.Categories(catItems))
        }
        // The caller is told the section is loading even when categories already cached were added
        // above.
        return categoriesRepository.categories.isLoading()
    }

    private fun addCategoriesSections(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val categories = categoriesRepository.categories.data()
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        // With no categories yet, only the loading state is reported and no sections are added.
        var isLoading = categoriesRepository.categories is Resource.Loading
        if (categories.isNullOrEmpty()) return isLoading

        val sort = config.sort.toNewspaperFilterSortType()
        // The sub-config sort orders the newspapers inside each category. Without it, the section
        // sort is used for both the category order and the newspapers.
        val categorySort = config.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
        for (category in categories.sortCategories(sort)) {
            // with a cid filter only the category it names is shown
            if (config.cidFilter is CidFilter.Cid && config.cidFilter?.asCid()?.cid != category.displayName) continue
            isLoading = addPublicationSection(
                sections,
                createCategoryFilter(category, categorySort).apply {
                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                },
                config
            )
            // The build stops at the first category still loading, so categories are never shown
            // past a pending one.
            if (isLoading) return true
        }
        return isLoading
    }

    private fun addCommonFilterButtons(sections: MutableList<HubItemView<*>>): Boolean {
        val filters = localStoreFilters.data()
        if (!filters?.items.isNullOrEmpty()) {
            val items = filters!!.items.map { HubItem.Filter(it) }
            sections.add(HubItemView.Filters(items))
        }

        return localStoreFilters.isLoading()
    }

    private fun addCoBrandingSection(sections: MutableList<HubItemView<*>>): Boolean {
        // A cached failure adds nothing and never triggers a refetch. Only a null cache starts a
        // load.
        val cached = cachedCoBrandingConfiguration
        if (cached != null) {
            cached.getOrNull()?.let {
                sections.add(HubItemView.CoBranding(it))
            }
        } else {
            // not loaded yet: fetch it, cache the result and rebuild
            viewModelScope.launch(Dispatchers.IO) {
                getCoBrandingUseCases.getCoBrandingConfiguration()
                    .mapResult { CoBrandingConfigurationItem(it) }
                    .collectLatest {
                        cachedCoBrandingConfiguration = it
                        rebuildSections()
                    }
            }
        }
        // Co-branding never reports loading, so it never holds back the sections after it.
        return false
    }

    private fun addFeaturedSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        var isLoading = false
        val service = getService()
        if (service != null) {
            val filter = createRecommendedFilter()
            filter.service = service

            val newspaperResource = filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
            val newspapers = getHubNewspapersByFilter(filter)

            // The last non-empty featured list is kept while a reload is in flight, so the section
            // does not blink out. It is cleared only once a load finishes with nothing.
            if (newspapers.isNotEmpty()) {
                featuredPublications = HubItemView.FeaturedPublications(newspapers, presentIssueAsExemplar, filter)
            } else if (newspaperResource.isLoaded()) {
                // loading is done with empty result for the current selected service, reset featured section
                featuredPublications = null
            }
            // if current featured section is not null then add it to list, together with header
            featuredPublications?.let {
                if (config.show_title) {
                    sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), filter.title, config.seeAll, config.new, config.standout))
                }
                sections.add(it)
            }
            // if resource for the service is loading and current featured is null, set loading true
            isLoading = newspaperResource.isLoading() && featuredPublications == null
        }

        return isLoading
    }

    /**
     * By default the filter targets the current service. When there is no service, the filter is
     * left untouched, nothing is added, and the null resource reports no loading.
     */
    private fun addPublicationSection(sections: MutableList<HubItemView<*>>, filter: NewspaperFilter, config: Section, services: List<Service>? = getService()?.let { listOf(it) }): Boolean {
        var newspaperResource: Resource<List<Newspaper>>? = null
        services?.let {
            filter.services = it

            newspaperResource = filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
            val newspapers = getHubNewspapersByFilter(filter)
            if (newspapers.isNotEmpty()) {
                if (config.show_title) {
                    val columnCount = resourcesManager.getInteger(R.integer.publications_column_count)
                    // The header info is shown in archive mode, or when see-all is on and there
                    // are more newspapers than one row plus one. For example, with 3 columns this
                    // takes at least 5 newspapers.
                    val showInfo = appConfig.catalogSettings.publicationListAsArchive || config.seeAll && newspapers.size > columnCount + 1
                    sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), resolveTitle(config, filter.title), showInfo, config.new, config.standout))
                }
                if (config.mode == Mode.Grid) {
                    sections.add(HubItemView.PublicationsGrid(newspapers, presentIssueAsExemplar, filter))
                } else {
                    sections.add(HubItemView.PublicationsSection(newspapers, presentIssueAsExemplar, filter))
                }
            }
        }
        // This is the loading state of the resource for this filter. It can be true while cached
        // newspapers are already added.
        return newspaperResource.isLoading()
    }

    private fun resolveTitle(config: Section, filterTitle: String): String {
        var title = filterTitle
        val titleResKey = config.title_res_key
        val commonTitle = config.title

        // A resource key takes priority over a plain title. If the key does not resolve to a
        // string, the filter title is kept and the plain title is not tried.
        if (!titleResKey.isNullOrEmpty()) {
            // The "PR.Android." prefix is dropped before lookup, so "PR.Android.foo" is looked up
            // as the string resource "foo".
            val realTitleKey = if (titleResKey.startsWith("PR.Android.")) titleResKey.removePrefix("PR.Android.") else titleResKey
            val resourceId = resourcesManager.getResourceId("string", realTitleKey)
            // A resource id of 0 means the lookup found nothing.
            if (resourceId != 0) {
                title = resourcesManager.getString(resourceId)
            }
        } else if (commonTitle?.isNotEmpty() == true) {
            title = commonTitle
        }
        return title
    }

    private fun getHubNewspapersByFilter(favoritesFilter: NewspaperFilter): List<HubItem.Newspaper> {
        // Newspapers are looked up by the filter instance itself, so the filter must stay equal to
        // the one passed to loadForFilterIfNeeded. A filter with nothing loaded yields an empty
        // list.
        return filteredNewspapers.newspapers[favoritesFilter]?.data()?.map {
            HubItem.Newspaper(it, presentIssueAsExemplar = presentIssueAsExemplar, showFollow = presentIssueAsExemplar)
        } ?: emptyList()
    }
}
