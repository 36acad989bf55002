/*
 * Builds the catalog's filter entries: a Free entry published by init, a Books entry built on
 * demand, top-level filters read from the local store, category filters from the remote source,
 * and a short list of country filters. Free and country results are kept in two state flows that
 * start as null and are exposed read-only. The country flow is filled as a side effect of
 * collecting getCatalogFilters. Whenever an emitted list holds a Countries entry, addCountries
 * gathers ISO codes from the hotzone, the online services' user profiles and the device, keeps
 * those the catalog lists, and publishes them. Until getCatalogFilters has been collected,
 * getCountriesCategory stays null.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper
import com.lanvinix.pressreader.android.data.api.mapper.filter.CatalogRootFilterMapper
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.CatalogRootItemCategoryLocalDtoMapper
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.UserSocialProfile
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class CatalogFilterDataRepository @Inject constructor(
    private val remoteDataSource: PublicationsCatalogRemoteDataSource,
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource,
    private val userProfileRepository: UserProfileRepository,
    private val serviceReachability: ServiceReachability,
    private val hotzoneController: HotzoneController,
    private val resourceManager: ResourcesManager,
    private val localDataSource: PublicationsCatalogLocalDataSource,
    private val catalogRootLocalItemMapper: CatalogRootItemCategoryLocalDtoMapper,
    private val catalogRootItemMapper:CatalogRootItemMapper
) : CatalogFilterRepository {

    /**
     * Shared by getCatalogFilters and getCategoryFilters to turn mapped root items into filter
     * entities.
     */
    private val catalogFiltersMapper = CatalogRootFilterMapper(resourceManager)
    /**
     * Null before init runs, and reset to null when the free category is empty or fails to load.
     */
    private val _freeCategory = MutableStateFlow<CatalogTopLevelFilterEntity?>(null)
    /**
     * Null until a Countries entry first passes through getCatalogFilters; after that it is
     * replaced on each such emission, possibly with an empty list.
     */
    private val _countriesCategory =
        MutableStateFlow<List<CatalogTopLevelFilterEntity>?>(null)
    override fun getFreeCategory(): Flow<CatalogTopLevelFilterEntity?> = _freeCategory
    override fun getCountriesCategory(): Flow<List<CatalogTopLevelFilterEntity>?> = _countriesCategory

    override suspend fun init() {
        // A failed load is treated below exactly like a category with no items.
        val freeRemoteCategory =
            remoteDataSource.loadCategory(
                GeneralCategoryApiParams(
                    free = 1,
                ),
            )

        // the Free filter is shown only when the free category has items
        freeRemoteCategory.getOrNull()?.items.isNullOrEmpty().not().let { hasFree ->
            if (hasFree) {
                _freeCategory.value =
                    CatalogTopLevelFilterEntity(
                        title = resourceManager.getString(R.string.free_titles_20char_max),
                        type = CatalogFilterType.Free,
                        isTopLevel = true,
                    )
            } else {
                // Because the value is cleared here, a later init with an empty or failed load
                // hides a Free filter that was shown earlier.
                _freeCategory.value = null
            }
        }
    }

    /**
     * onEach runs addCountries before each list reaches the collector, and addCountries blocks on
     * profile lookups, so every emission waits for them.
     */
    override fun getCatalogFilters(): Flow<List<CatalogTopLevelFilterEntity>> =
        localDataSource.getCatalogFilters()
            .map { catalogFiltersMapper.map(catalogRootLocalItemMapper.mapList(it)) }
            .onEach { list ->
                list.firstOrNull { it.type == CatalogFilterType.Countries }?.let {
                    addCountries(it)
                }
            }

    override fun getCategoryFilters(categories:List<String>, path:String): Flow<List<CatalogTopLevelFilterEntity>> {
        // A failed emission becomes an empty list, so collectors cannot tell a failure from a
        // category with no filters.
        return remoteDataSource.getCategoryRoot(categories, path).map { category ->
            category.getOrNull()?.let {
                catalogFiltersMapper.map(catalogRootItemMapper.map(it.items))
            } ?: listOf()
        }
    }


    /**
     * A new entity is built on each call; nothing is cached.
     */
    override fun getBooksFilterEntity():CatalogTopLevelFilterEntity {
        return     CatalogTopLevelFilterEntity(
            title = resourceManager.getString(R.string.books),
            type = CatalogFilterType.Books,
            isTopLevel = true,
        )
    }
    private fun addCountries(countryCategory: CatalogTopLevelFilterEntity) {
        // Codes are kept as the catalog gives them, so the contains checks below are
        // case-sensitive.
        val countries =  countryCategory.items?.map { it.iso }.orEmpty()
        val uniqueCountries = mutableListOf<String>()

        // add hotzone country
        if (Country.isValidIsoCode(hotzoneController.currentCountry)) {
            var currentCountry: String? = hotzoneController.currentCountry
            if (currentCountry != null && countries.contains(currentCountry)) {
                // Lowercasing happens only after the membership test, so the hotzone code must
                // match the catalog's casing exactly.
                currentCountry = currentCountry.lowercase(Locale.getDefault())
                uniqueCountries.add(currentCountry)
            }
        }

        // Each online service's profile is fetched synchronously. An error result becomes an empty
        // profile, and any thrown exception is logged and skipped, so one failing service does not
        // stop the rest.
        serviceReachability.getOnlineServices().forEach { service ->
            try {
                userProfileRepository
                    .getUserSocialProfile(service, false, false)
                    .onErrorReturn { UserSocialProfile() }
                    .blockingGet()
                    .userRegisteredCountry.also {
                        if (Country.isValidIsoCode(it) && it != null && countries.contains(it)) {
                            uniqueCountries.add(it.lowercase(Locale.getDefault()))
                        }
                    }
            } catch (e: Exception) {
                Timber.tag("CatalogFilterDataRepository").e(e, "Error getting user social profile: ")
            }
        }

        // The device country is a fallback, used only when neither the hotzone nor any profile
        // gave a listed country.
        if (uniqueCountries.isEmpty()) {
            Country.getDeviceCountry()?.isoCode?.lowercase(Locale.getDefault())?.let {
                if (countries.contains(it)) uniqueCountries.add(it)
            }
        }

        // Order is hotzone, then services in order, then device. distinct collapses repeats, for
        // example a hotzone "CA" and a profile "CA" both become "ca" and yield one entry.
        val countriesList =
            uniqueCountries
                .distinct()
                .asSequence()
                .map {
                    // The lookup ignores case, so the lowercased code still finds the catalog item
                    // whose id goes into the filter type.
                    val id =
                        countryCategory.items
                            ?.firstOrNull { item -> item.iso.equals(it, ignoreCase = true) }
                            ?.id
                            .toString()

                    // The title is the Country object's name, and its isoCode also supplies the
                    // image URL for the filter type.
                    Country(it, null, 0).let { country ->
                        CatalogTopLevelFilterEntity(
                            title = country.name,
                            type =
                                CatalogFilterType.Country(
                                    country.isoCode,
                                    catalogResourcesRemoteDataSource.getCountryImageUrl(country.isoCode),
                                    id,
                                ),
                            isTopLevel = true,
                        )
                    }
                }
                .toList()

        // The whole list is replaced each time, so an empty list means no matching country, which
        // is distinct from the initial null.
        _countriesCategory.value = countriesList
    }
}
