package com.evsanor.pressreader.android.publications.vm

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PublicationsHubViewModel(
    private val appConfig: AppConfiguration,
    private val serviceReachability: ServiceReachability,
    private val newspaperProvider: NewspaperDbAdapter,
) : ViewModel(), BasePublicationsFilterableViewModel {
    private var isHome: Boolean = false

    // Reads the filter arguments from the bundle on a background coroutine and
    // sends the matching view effect.
    fun processFilterArgs(
        args: Bundle,
        magazinesString: String,
        newspapersString: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Smart edition with the catalog disabled, or on the home screen, uses the home
                // layout. Smart edition with the catalog enabled off home uses the explorer
                // layout. Any other mode uses the default.
                val pubHubConfig = if (appConfig.appMode.isSmartEdition && (!appConfig.navigationOptions.isCatalogEnabled || isHome)) {
                    PubHubConfiguration.oem_home
                } else if (appConfig.appMode.isSmartEdition && appConfig.navigationOptions.isCatalogEnabled && !isHome) {
                    PubHubConfiguration.oem_explorer
                } else {
                    PubHubConfiguration.default
                }

                // Each argument is removed from the bundle as soon as it is read, so processing
                // the same bundle again does not reapply a filter or reopen a document.
                val argsIssueCid = args.getString("issue_cid")?.also { args.remove("issue_cid") }
                val argsCountryCode = args.getString("countrycode")?.also { args.remove("countrycode") }
                val argsRegion = args.getString("region")?.also { args.remove("region") }
                val argsLanguage = args.getString("language_iso_code")?.also { args.remove("language_iso_code") }
                val argsCategory = args.getString("category")?.also { args.remove("category") }
                val argsPublicationType = args.getString("publication_type")?.also { args.remove("publication_type") }
                val argsSearchText = args.getString("search_text")?.also { args.remove("search_text") }
                // The parcelable is cast only after removal, so a "filter" entry of another type
                // is still removed but yields null.
                val argsFilter = args.getParcelable<Parcelable>("filter")?.also { args.remove("filter") } as? NewspaperFilter
                val argsSequence = args.getStringArray("sequence")?.also { args.remove("sequence") }
                val argsDocumentId = args.getString("document_id")?.also { args.remove("document_id") }

                val filters = ArrayList<NewspaperFilter>()
                val onlineServices = serviceReachability.getOnlineServices(true)
                // Publications are preloaded only when at least one service is online and those
                // services hold exactly one newspaper in total. The result feeds the
                // single-publication fallback at the end.
                val preloadNewspapers = onlineServices.takeIf { it.isNotEmpty() }?.let { services ->
                    if (newspaperProvider.getNewspapersCount(services) == 1)
                        createEmptyFilter().apply {
                            // Supplements are skipped unless the first configured item filters on
                            // all CIDs. With no items, firstOrNull gives null, which is not
                            // CidFilter.All, so supplements are skipped.
                            isSkipSupplements = pubHubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All
                            isSkipSupplementsSelection = pubHubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All
                            this.services = services
                        }
                            .let { filter -> newspaperProvider.filter(filter) }
                    else
                        null
                }

                // The document is opened before any filter effect is sent. toInt throws on a
                // non-numeric id, which aborts the whole block through the catch below.
                argsDocumentId?.let {
                    args.getString("list_index")
                        ?.also { args.remove("list_index") }
                        ?.let { listIndex ->
                            reportDocumentClick(
                                documentIdParam = argsDocumentId.toInt(),
                                listPosition = listIndex
                            )
                        }
                    openDocument(argsDocumentId.toInt())
                }

                if (!TextUtils.isEmpty(argsIssueCid)
                    || !TextUtils.isEmpty(argsCountryCode)
                    || !TextUtils.isEmpty(argsRegion)
                    || !TextUtils.isEmpty(argsLanguage)
                    || !TextUtils.isEmpty(argsSearchText)
                    || !TextUtils.isEmpty(argsCategory)
                    || !TextUtils.isEmpty(argsPublicationType)
                ) {
                    // The order of this array decides the order in which filters narrow each
                    // other. A caller-supplied sequence may reorder the steps or name unknown
                    // ones, which the else branch ignores.
                    val params = if (argsSequence.isNullOrEmpty()) {
                        arrayOf(
                            "issue_cid",
                            "countrycode",
                            "region",
                            "language_iso_code",
                            "category",
                            "publication_type",
                            "search_text"
                        )
                    } else {
                        argsSequence
                    }

                    for (arg in params) {
                        // Every step starts from a clone of the last accepted filter, so filters
                        // accumulate. For example, country then category gives a second filter
                        // holding both. Only the first step starts empty, scoped to the online
                        // services and local-store columns.
                        val filter = if (filters.isEmpty()) {
                            createEmptyFilter().apply {
                                this.services = onlineServices
                                this.columns = NewspaperDbAdapter.LOCALSTORE_COLUMNS
                            }
                        } else {
                            filters[filters.size - 1].clone()
                        }

                        val appliedFilter = when (arg) {
                            "issue_cid" -> {
                                if (!TextUtils.isEmpty(argsIssueCid)) {
                                    filter.cid = argsIssueCid
                                    !TextUtils.isEmpty(filter.cid)
                                } else {
                                    false
                                }
                            }
                            "countrycode" -> {
                                if (!TextUtils.isEmpty(argsCountryCode)) {
                                    // Control characters and spaces are trimmed and the code is
                                    // lowercased with the root locale, so " CA " becomes "ca" on
                                    // any device locale.
                                    val code = argsCountryCode?.trim { it <= ' ' }?.lowercase(Locale.ROOT)
                                    val countryObj =
                                        Country.getCountry(null, code)
                                    if (countryObj != null) {
                                        filter.country = countryObj
                                        filter.title = countryObj.name
                                        filter.path =
                                            "country." + countryObj.isoCode
                                    }
                                }
                                (filter.country != null)
                            }
                            "region" -> {
                                var regions = newspaperProvider.getCategories(filter, true)
                                // When the current filter yields exactly one region, the match is
                                // made against that region's own subregions instead.
                                if (regions.size == 1) {
                                    val countryFilter = filter.clone().apply { region = regions[0] }
                                    regions = newspaperProvider.getCategories(countryFilter, true)
                                }
                                for (region in regions) {
                                    if (argsRegion.equals(region.name, true) || argsRegion.equals(region.id, true)) {
                                        filter.region = region
                                        filter.title = region.displayName
                                        filter.path = "region." + region.slug
                                        break
                                    }
                                }
                                (filter.region != null)
                            }
                            "language_iso_code" -> {
                                if (!TextUtils.isEmpty(argsLanguage)) {
                                    val languageName = argsLanguage?.trim { it <= ' ' }
                                    val languageObj = Language("", languageName)
                                    filter.title = languageObj.name
                                    filter.path =
                                        "language." + languageObj.isoName
                                }
                                filter.language != null
                            }
                            "category" -> {
                                if (!TextUtils.isEmpty(argsCategory)) {
                                    // Categories are looked up with an empty filter, so the match
                                    // does not depend on earlier steps in the sequence.
                                    val categories = newspaperProvider.getCategories(
                                        createEmptyFilter()
                                    )
                                    for (category in categories) {
                                        if (argsCategory.equals(category.name, true) || argsCategory.equals(category.id, true)) {
                                            filter.category = category
                                            filter.title = category.displayName
                                            filter.path =
                                                "category." + category.slug
                                            break
                                        }
                                    }
                                }
                                (filter.category != null)
                            }
                            "publication_type" -> {
                                var filterApplied = false
                                if (!TextUtils.isEmpty(
                                        argsPublicationType
                                    )) {
                                    // The type is matched case-insensitively against "magazines"
                                    // and "newspapers" only. Any other value leaves the step
                                    // unapplied.
                                    if (argsPublicationType.equals("magazines", true)) {
                                        filter.type =
                                            Newspaper.NewspaperType.Magazine
                                        filter.title = magazinesString
                                        filter.path =
                                            "magazines"
                                        filterApplied = true
                                    } else if (argsPublicationType.equals("newspapers", true)) {
                                        filter.type =
                                            Newspaper.NewspaperType.Newspaper
                                        filter.title = newspapersString
                                        filter.path =
                                            "newspapers"
                                        filterApplied = true
                                    }
                                }

                                filterApplied
                            }
                            "search_text" -> {
                                filter.filterKeyword = argsSearchText
                                !TextUtils.isEmpty(filter.filterKeyword)
                            }
                            else -> false
                        }

                        // A step is kept only if it both applied and still matches at least one
                        // publication. A step that narrows to nothing is dropped, and the next
                        // step clones the previous kept filter instead.
                        if (appliedFilter) {
                            val newspapers = newspaperProvider.filter(
                                filter
                            )
                            if (newspapers.isNotEmpty()) {
                                filters.add(filter)
                            }
                        }
                    }
                }

                // Use filter from launch intent
                argsFilter?.let { filter ->
                    filters.clear()
                    val newspapers = newspaperProvider.filter(
                        filter
                    )
                    if (newspapers.isNotEmpty()) {
                        filters.add(filter)
                    }
                }

                if (filters.isNotEmpty()) {
                    // Apply filters
                    for (filter in filters) {
                        val keyword = filter.filterKeyword
                        if (!TextUtils.isEmpty(keyword)) {
                            val filterKeyword = createEmptyFilter().apply {
                                this.filterKeyword = keyword
                            }

                            sendEffect(
                                ViewEffect.OnSearchClicked(filterKeyword)
                            )
                        } else if (!TextUtils.isEmpty(filter.cid)) {
                            // This exit stops the loop, so no effects are sent for any later
                            // filters.
                            val cid = filter.cid ?: return@launch
                            sendEffect(
                                ViewEffect.OpenOrder(
                                    filter = filter,
                                    cid = cid
                                )
                            )
                        } else {
                            sendEffect(
                                ViewEffect.OnFilterClicked(filter)
                            )
                        }
                    }
                } else if (preloadNewspapers?.size == 1 && appConfig.catalogSettings.usePublicationDetailsAsOrderView) {
                    sendEffect(
                        ViewEffect.OpenOrder(
                            filter = argsFilter,
                            cid = preloadNewspapers.first().cid,
                            latestIssueDate = preloadNewspapers.first().latestIssueDate
                        )
                    )
                }
            } catch (error: Exception) {
                // Any failure, including a bad document id, is only logged. Effects already sent
                // are not undone.
                Timber.tag("PublicationsHubVM").e(error)
            }
        }
    }
}
