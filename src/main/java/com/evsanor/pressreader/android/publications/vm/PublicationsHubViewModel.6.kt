package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.createRecentlyReadFilter
import com.evsanor.pressreader.android.core.catalog.createTodayEditionsFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository

class PublicationsHubViewModel : ViewModel(), BasePublicationsFilterableViewModel {

    private var isShowingOnboardingFinishedBanner: Boolean = false
    private val presentIssueAsExemplar: Boolean = false

    private lateinit var categoriesRepository: CategoriesRepository
    private lateinit var filteredNewspapers: FilteredNewspapersRepository
    private lateinit var latestIssues: LatestIssuesRepository

    private lateinit var resourcesManager: ResourcesManager

    private lateinit var showOnboardingFinishedBanner: MutableLiveData<Boolean?>

    /**
     * Hides the banner immediately through LiveData, then rebuilds the sections so the banner row
     * disappears from the hub.
     */
    fun onCloseOnboardingFinishedBanner() {
        isShowingOnboardingFinishedBanner = false
        showOnboardingFinishedBanner.postValue(false)
        onCloseBanner()
    }

    fun onCloseBanner() {
        // The rebuild is posted to the main handler, so it runs after the current call returns
        // instead of rebuilding inside it.
        getMainHandler().post {
            rebuildSections()
        }
    }

    private fun addPublicationsForFavoriteNewspapers(
        sections: MutableList<HubItemView<*>>,
        filter: NewspaperFilter,
        config: Section,
        service: Service? = getService(),
    ): Boolean {
        if (service == null) {
            return true
        }

        filter.service = service
        // Each load callback rebuilds all sections, and the rebuild calls this method again; it
        // then reads the cached result instead of starting a new load.
        val newspapers = filteredNewspapers.loadForFilterIfNeeded(filter) {
            rebuildSections()
        }
        val cid = config.cidFilter?.asCid()?.cid
        var hasValues = false
        val filtered = if (cid == null) {
            newspapers?.data() ?: emptyList()
        } else {
            val newspapersData = newspapers?.data()
            if (newspapers != null && newspapersData != null) {
                // The cid filter value may hold several ids separated by commas; a newspaper is
                // kept only when its cid matches one of them exactly.
                newspapersData.filter { it.cid in cid.split(",") }
            } else {
                emptyList()
            }
        }

        if (filtered.isNotEmpty()) {
            // A single newspaper is never combined, even when isCombined is set, so it gets its
            // own titled section from its own issue list.
            if (config.isCombined && filtered.size > 1) {
                hasValues = addPublicationSectionForMultipleCids(sections, filtered, config, service)
            } else {
                filtered.forEach {
                    val hasValue = addPublicationSectionByCid(sections, it.cid, config, service)
                    if (hasValue) {
                        hasValues = true
                    }
                }
            }
        }

        // True while the filtered list is still loading or any section was added; a missing
        // service also reports true, so the caller treats it as pending rather than empty.
        return isLoading(newspapers) || hasValues
    }

    private fun addLatestIssuesSections(
        sections: MutableList<HubItemView<*>>,
        config: Section,
    ): Boolean {
        // A section with no cid filter is handled like All.
        return when (val cidFilter = config.cidFilter ?: CidFilter.All) {
            is CidFilter.Cid -> addPublicationSectionByCid(sections, cidFilter.cid, config)
            is CidFilter.All,
            is CidFilter.Main -> addPublicationsForNewspapers(sections, config)
        }
    }

    private fun addPublicationsForNewspapers(
        sections: MutableList<HubItemView<*>>,
        config: Section,
        service: Service? = getService(),
    ): Boolean {
        if (service == null) {
            return true
        }

        val newspapers = latestIssues.loadNewspapersIfNeeded(service to config) {
            rebuildSections()
        }

        val data = newspapers?.data() ?: emptyList()
        var hasValues = false
        if (data.isNotEmpty()) {
            if (config.isCombined && data.size > 1) {
                hasValues = addPublicationSectionForMultipleCids(sections, data, config, service)
            } else {
                data.forEach { publication ->
                    val hasValue = addPublicationSectionByCid(sections, publication.cid, config, service)
                    if (hasValue) {
                        hasValues = true
                    }
                }
            }
        }
        return isLoading(newspapers) || hasValues
    }

    private fun addPublicationSectionForMultipleCids(
        sections: MutableList<HubItemView<*>>,
        cids: List<Newspaper>,
        config: Section,
        service: Service? = getService(),
    ): Boolean {
        if (service == null) {
            return false
        }

        // Joining the cids with commas gives one cache key for the whole group, so the same set of
        // newspapers in the same order reuses one load.
        val key = cids.joinToString(",") { it.cid }
        val newspapers = latestIssues.loadLatestIssuesIfNeeded(service to key) {
            rebuildSections()
        }

        val raw = newspapers?.data() ?: emptyList()
        if (raw.isNotEmpty()) {
            val filter = createEmptyFilter()
            filter.setCidList(cids.map { it.cid })
            // Falls back to the localized other issues title when the config has no title.
            filter.title = config.title ?: resourcesManager.getString(R.string.other_issues)

            if (config.show_title) {
                sections.add(
                    HubItemView.PublicationsHeader(
                        HubItem.NewspaperFilter(filter),
                        filter.title,
                        config.seeAll,
                        config.new,
                        config.standout
                    )
                )
            }

            // Items carry their own label only when no header is shown above them.
            val data = raw.map { HubItem.Newspaper(it, !config.show_title) }
            if (config.mode == Mode.Grid) {
                sections.add(
                    HubItemView.PublicationsGrid(
                        data,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            } else {
                sections.add(
                    HubItemView.PublicationsSection(
                        data,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            }
        }
        // Returns only the loading state, so a loaded but empty result reports false and the
        // caller may treat the section as absent.
        return isLoading(newspapers)
    }

    /**
     * Adds an optional header and one grid or row for the issues of a single cid; the returned
     * flag is true only while those issues are still loading.
     */
    private fun addPublicationSectionByCid(
        sections: MutableList<HubItemView<*>>,
        cid: String,
        config: Section,
        service: Service? = getService(),
    ): Boolean {
        if (service == null) {
            return false
        }

        val newspapers = latestIssues.loadLatestIssuesIfNeeded(service to cid) {
            rebuildSections()
        }

        val raw = newspapers?.data() ?: emptyList()
        if (raw.isNotEmpty()) {
            // The first issue supplies the title for both the filter and the header.
            val publication = raw.first()
            val filter = createEmptyFilter().also {
                publication.title?.let { title ->
                    it.title = title
                }
                it.cid = cid
            }
            if (config.show_title) {
                if (config.seeAll) {
                    sections.add(
                        HubItemView.PublicationsHeader(
                            HubItem.NewspaperFilter(filter),
                            publication.title ?: "",
                            raw.size != 1,
                            config.new,
                            config.standout,
                        )
                    )
                } else {
                    sections.add(
                        HubItemView.TextHeader(
                            HubItem.Text(publication.title ?: "")
                        )
                    )
                }
            }

            val data = raw.map { HubItem.Newspaper(it, !config.show_title) }
            if (config.mode == Mode.Grid) {
                sections.add(
                    HubItemView.PublicationsGrid(
                        data,
                        presentIssueAsExemplar,
                        filter,
                    )
                )
            } else {
                sections.add(
                    HubItemView.PublicationsSection(
                        data,
                        presentIssueAsExemplar,
                        filter,
                    )
                )
            }
        }

        return isLoading(newspapers)
    }

    private fun addRecentlyReadSection(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        return addPublicationSection(
            sections,
            createRecentlyReadFilter(),
            config,
        )
    }

    private fun addTopMagazinesSection(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        return addPublicationSection(
            sections,
            createTopMagazinesFilter(config.sort.toNewspaperFilterSortType()),
            config,
        )
    }

    private fun addAllItemsSections(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        val filter = createEmptyFilter().apply {
            // Supplements are kept only for the All filter; Cid and Main skip them.
            skipSupplements = config.cidFilter !is CidFilter.All
            sort = config.sort.toNewspaperFilterSortType()
        }
        return addPublicationSection(
            sections,
            filter,
            config,
        )
    }

    private fun addTodayEditionsSections(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        val data = categoriesRepository.getCategories().data()
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        // Read after loadCategoriesIfNeeded, so a load started by that call is already reported as
        // loading even though data was taken from the earlier snapshot.
        var loading = categoriesRepository.getCategories() is Resource.Loading
        if (data != null && data.isNotEmpty()) {

            val sort = config.sort.toNewspaperFilterSortType()
            // Publications inside each category use the sub config sort when one is set, otherwise
            // the category sort.
            val subSort = config.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
            data.sortCategories(sort).forEach { category ->
                if (config.cidFilter is CidFilter.Cid &&
                    config.cidFilter?.asCid()?.cid != category.displayName
                ) {
                    return@forEach
                }
                // The loop reassigns loading on every category, so a category that finished
                // replaces the earlier categories flag; only the last evaluated category decides
                // the result once the loop runs to the end.
                loading = (createTodayEditionsFilter(category, subSort).apply {

                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                }.let { filter ->
                    addPublicationSection(
                        sections,
                        filter,
                        config,
                    )
                })
                if (loading) {
                    // Stops at the first category whose section is still loading, so later
                    // categories wait until the reload callback rebuilds the list; this keeps
                    // sections in sort order instead of filling in out of order.
                    return loading
                }
            }
        }

        return loading
    }
}
