package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator

const val ACCOUNT_COUNTRY_FILTERING_AMOUNT = 6

/**
 * The Featured mode always uses its own order. Every other mode follows the user's saved sort
 * setting.
 */
internal fun getDefaultSort(mode: NewspaperFilter.Mode) : NewspaperFilter.SortType {
    return when(mode) {
        Mode.Featured -> SortType.FeaturedOrder
        else -> ServiceLocator.getInstance().userSettings.newspaperSortType
    }
}

internal fun getDefaultTitle(mode: NewspaperFilter.Mode) : String {
    return when(mode) {
        Mode.Favorites -> ServiceLocator.getInstance().context.getString(R.string.my_publications)
        Mode.Free -> ServiceLocator.getInstance().context.getString(R.string.top_free)
        Mode.Recently -> ServiceLocator.getInstance().context.getString(R.string.recently_read)
        else -> ServiceLocator.getInstance().context.getString(R.string.all)
    }
}

fun createBooksFilter(name: String? = null, filter: NewspaperFilter.BooksFilter? = null, languageIso: String? = null) : NewspaperFilter {
    // Starts from the "all" defaults (skip supplements, supplement count, local store columns,
    // grouped data). The fields below then override the type, title and path.
    return createEmptyFilter().apply {
        type = Newspaper.NewspaperType.Book
        title = name ?: ServiceLocator.getInstance().context.getString(R.string.books)
        path = "books." + filter?.path
        booksFilter = filter
        // The ISO code is used as both arguments of Language when no separate display name is
        // given.
        languageIso?.let { iso ->
            this.language = Language(iso, iso)
        }
    }
}

fun createFeaturedByFilter(hotSpotName: String, cidList: List<String>) : NewspaperFilter {
    // Keeps the other createEmptyFilter defaults, including path "all". Only the mode, sort, title
    // and cid list are replaced.
    return createEmptyFilter().apply {
        this.mode = NewspaperFilter.Mode.FeaturedByHotSpot
        this.sort = NewspaperFilter.SortType.FeaturedByHotSpotOrder
        this.title = hotSpotName
        this.featuredByHotSpotCidList = cidList
    }
}

fun createFavoritesFilter(services: List<Service>) : NewspaperFilter {
    // Unlike createMyPublicationFilter, this sets the favorites path, the local store columns,
    // grouping and the service list. It also always takes the sort from user settings.
    return NewspaperFilter(Mode.Favorites, ServiceLocator.getInstance().context.getString(R.string.my_publications), ServiceLocator.getInstance().userSettings.newspaperSortType).apply {
        this.path = "favorites"
        this.skipSupplements = true
        skipSupplementsSelection = true
        columns = NewspaperDbAdapter.LOCALSTORE_COLUMNS
        this.groupData = true
        this.services = services
    }
}

fun createEmptyFilter(): NewspaperFilter {
    return NewspaperFilter(Mode.All, ServiceLocator.getInstance().context.getString(R.string.all), ServiceLocator.getInstance().userSettings.newspaperSortType).apply {
        this.path = "all"
        this.skipSupplements = true
        skipSupplementsSelection = true
        addSupplementCount = true
        columns = NewspaperDbAdapter.LOCALSTORE_COLUMNS
        this.groupData = true
    }
}

fun createTodayEditionsFilter(category : Category, sort: NewspaperFilter.SortType) : NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.Mode.TodayEditions, category.displayName, sort).apply {
        this.category = category
        path = "category." + category.slug
    }
}

fun createRecommendedFilter() : NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.Mode.Featured, ServiceLocator.getInstance().context.getString(R.string.recommended), NewspaperFilter.SortType.FeaturedOrder)
}

fun createTopMagazinesFilter(sort: NewspaperFilter.SortType) : NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.Mode.All,
            ServiceLocator.getInstance().context.getString(R.string.top_magazines), sort, type = Newspaper.NewspaperType.Magazine
    )
}

fun createTopNewspapersFilter(sort: NewspaperFilter.SortType) : NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.Mode.All,
            ServiceLocator.getInstance().context.getString(R.string.top_newspapers), sort, type = Newspaper.NewspaperType.Newspaper
    )
}

fun createCategoryFilter(category: Category, sort: NewspaperFilter.SortType) : NewspaperFilter {
    // The category slug becomes part of the path, e.g. slug "sports" gives "category.sports".
    return NewspaperFilter(NewspaperFilter.Mode.All, title = category.displayName, sort = sort).apply {
        this.category = category
        this.path = "category." + category.slug
    }
}

fun createMyDownloadedFilter(sort: NewspaperFilter.SortType): NewspaperFilter {
    return NewspaperFilter(Mode.Downloaded, ServiceLocator.getInstance().context.getString(R.string.navigation_my_library), sort)
}

fun createRecentlyReadFilter(): NewspaperFilter {
    return NewspaperFilter(Mode.Recently, ServiceLocator.getInstance().context.getString(R.string.recently_read), ServiceLocator.getInstance().userSettings.newspaperSortType)
}

fun createMyPublicationFilter(sort: NewspaperFilter.SortType): NewspaperFilter {
    return NewspaperFilter(
            Mode.Favorites,
            ServiceLocator.getInstance().context.getString(R.string.my_publications),
            sort
    )
}

fun createLinkedServiceFilter(service: Service, sort: NewspaperFilter.SortType): NewspaperFilter {
    // A service with no display name gets an empty title instead of null.
    return NewspaperFilter(Mode.All, service.displayName ?: "", sort).apply {
        path = "linked_service." + service.name
    }
}

fun List<Newspaper>.sortedNewspapers(sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Rate, customCidOrder: List<String>? = listOf()) : List<Newspaper> {
    return when (sort) {
        NewspaperFilter.SortType.Title -> sortedWith(compareBy { it.titleSimplified })
        // Higher rate comes first. Newspapers with equal rates are ordered by title, ascending.
        NewspaperFilter.SortType.Rate -> sortedWith(compareByDescending<Newspaper> { it.rate }
                .thenBy { it.title })
        NewspaperFilter.SortType.FeaturedOrder -> sortedWith(compareBy { it.featuredOrder })
        NewspaperFilter.SortType.Order -> sortedWith(compareBy { it.order })
        NewspaperFilter.SortType.Date -> sortedWith(compareByDescending { it.latestIssueDate })
        // indexOf gives -1 for cids not in the list, so those newspapers sort ahead of the listed
        // ones. If customCidOrder is null, every key is -1 and sortedWith, being stable, keeps the
        // input order. Example: with order [b, a], input [a, x, b] becomes [x, b, a].
        NewspaperFilter.SortType.FeaturedByHotSpotOrder -> sortedWith(compareBy { customCidOrder?.indexOf(it.cid) ?: -1 })
    }
}

// Moves up to ACCOUNT_COUNTRY_FILTERING_AMOUNT newspapers of the given country to the front
fun List<Newspaper>.sortByRegion(countryCode: String?): List<Newspaper> {
    val sortedList = toMutableList()

    val byAccount = mutableListOf<Newspaper>()
    for (newspaper in sortedList) {
        // Stops once six matches are found. Later newspapers from the same country keep their
        // original positions.
        if (byAccount.size == ACCOUNT_COUNTRY_FILTERING_AMOUNT) break

        // The comparison ignores case, so "ca" matches "CA". If countryCode is null, only
        // newspapers whose countryISOCode is also null match.
        if (newspaper.countryISOCode.equals(countryCode, true)) {
            byAccount.add(newspaper)
        }
    }

    if (byAccount.isNotEmpty()) {
        // removeAll drops every element equal to a collected one. addAll then puts the matches
        // back at index 0 in the order they were found, and everything else keeps its relative
        // order.
        sortedList.removeAll(byAccount)
        sortedList.addAll(0, byAccount)
    }

    return sortedList
}

fun List<Category>.sortCategories(sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Title) : List<Category> {
    return when(sort) {
        // Equal order values fall back to displayName. Every other sort type orders by displayName
        // alone.
        NewspaperFilter.SortType.Order -> sortedWith(compareBy<Category> { it.order }.thenBy { it.displayName })
        else -> sortedWith(compareBy { it.displayName })
    }
}
