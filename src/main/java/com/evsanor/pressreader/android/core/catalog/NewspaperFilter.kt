/*
 * Builds the filters that describe a catalog query (mode, title, sort, path and narrowing fields)
 * and sorts newspaper and category lists by those sort types. Each factory constructs a
 * NewspaperFilter and then adjusts fields in an apply block, which runs after the class's init
 * block. Default titles and sorts read string resources and user settings through ServiceLocator,
 * so that must be set up before any factory is called. A filter crosses Parcel boundaries as one
 * Gson JSON string, and clone gives copies with their own lists.
 */
package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator

/**
 * Cap on how many newspapers sortByRegion moves to the front.
 */
const val ACCOUNT_COUNTRY_FILTERING_AMOUNT = 6

/**
 * Featured mode always sorts by featured order; every other mode uses the sort type stored in user
 * settings.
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

/**
 * With no filter the path becomes "books.null", because a null prints as null in string
 * concatenation. A given languageIso is passed as both Language arguments.
 */
fun createBooksFilter(name: String? = null, filter: NewspaperFilter.BooksFilter? = null, languageIso: String? = null) : NewspaperFilter {
    return createEmptyFilter().apply {
        type = Newspaper.NewspaperType.Book
        title = name ?: ServiceLocator.getInstance().context.getString(R.string.books)
        path = "books." + filter?.path
        booksFilter = filter
        languageIso?.let { iso ->
            this.language = Language(iso, iso)
        }
    }
}

/**
 * Built from the empty filter, so the path stays "all": the init block that maps FeaturedByHotSpot
 * to "featured_by" ran at construction, while mode was still All.
 */
fun createFeaturedByFilter(hotSpotName: String, cidList: List<String>) : NewspaperFilter {
    return createEmptyFilter().apply {
        this.mode = NewspaperFilter.Mode.FeaturedByHotSpot
        this.sort = NewspaperFilter.SortType.FeaturedByHotSpotOrder
        this.title = hotSpotName
        this.featuredByHotSpotCidList = cidList
    }
}

fun createFavoritesFilter(services: List<Service>) : NewspaperFilter {
    return NewspaperFilter(Mode.Favorites, ServiceLocator.getInstance().context.getString(R.string.my_publications), ServiceLocator.getInstance().userSettings.newspaperSortType).apply {
        this.path = "favorites"
        this.skipSupplements = true
        skipSupplementsSelection = true
        setColumns(NewspaperDbAdapter.LOCALSTORE_COLUMNS)
        this.groupData = true
        this.services = services
    }
}

/**
 * Base for several factories: mode All, path "all", supplements skipped with their count added,
 * grouped data and the local-store column set.
 */
fun createEmptyFilter(): NewspaperFilter {
    return NewspaperFilter(Mode.All, ServiceLocator.getInstance().context.getString(R.string.all), ServiceLocator.getInstance().userSettings.newspaperSortType).apply {
        this.path = "all"
        this.skipSupplements = true
        skipSupplementsSelection = true
        addSupplementCount = true
        setColumns(NewspaperDbAdapter.LOCALSTORE_COLUMNS)
        this.groupData = true
    }
}

/**
 * TodayEditions is not a mode the init block rewrites, so the category-slug path set here is kept.
 */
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
    return NewspaperFilter(Mode.All, service.displayName ?: "", sort).apply {
        path = "linked_service." + service.name
    }
}

/**
 * sortedWith is stable, so equal keys keep input order. For FeaturedByHotSpotOrder, a cid missing
 * from customCidOrder gets index -1 and sorts first: with order [b, a], input a, b, c becomes c,
 * b, a. A null customCidOrder gives every item -1 and leaves the order unchanged.
 */
fun List<Newspaper>.sortedNewspapers(sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Rate, customCidOrder: List<String>? = listOf()) : List<Newspaper> {
    return when (sort) {
        NewspaperFilter.SortType.Title -> sortedWith(compareBy { it.titleSimplified })
        NewspaperFilter.SortType.Rate -> sortedWith(compareByDescending<Newspaper> { it.rate }
                .thenBy { it.title })
        NewspaperFilter.SortType.FeaturedOrder -> sortedWith(compareBy { it.featuredOrder })
        NewspaperFilter.SortType.Order -> sortedWith(compareBy { it.order })
        NewspaperFilter.SortType.Date -> sortedWith(compareByDescending { it.latestIssueDate })
        NewspaperFilter.SortType.FeaturedByHotSpotOrder -> sortedWith(compareBy { customCidOrder?.indexOf(it.cid) ?: -1 })
    }
}

/**
 * [sortedNewspapers] with the list as first argument, the form most callers use.
 */
@JvmName("sortedNewspapersOf")
fun sortedNewspapers(
    newspapers: List<Newspaper>,
    sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Rate,
    customCidOrder: List<String>? = listOf()
): List<Newspaper> = newspapers.sortedNewspapers(sort, customCidOrder)

// Moves up to ACCOUNT_COUNTRY_FILTERING_AMOUNT newspapers of the given country to the front
fun List<Newspaper>.sortByRegion(countryCode: String?): List<Newspaper> {
    val sortedList = toMutableList()

    val byAccount = mutableListOf<Newspaper>()
    // Scans in list order and stops at the cap, so only the first six matches are moved; the
    // country comparison ignores case.
    for (newspaper in sortedList) {
        if (byAccount.size == ACCOUNT_COUNTRY_FILTERING_AMOUNT) break

        if (newspaper.countryISOCode.equals(countryCode, true)) {
            byAccount.add(newspaper)
        }
    }

    // removeAll drops every element equal to a picked one, then the picked newspapers go to index
    // 0 in their original relative order. With no match, the copy is returned unchanged.
    if (byAccount.isNotEmpty()) {
        sortedList.removeAll(byAccount)
        sortedList.addAll(0, byAccount)
    }

    return sortedList
}

/**
 * Order sorts by order and breaks ties by display name; every other sort type uses display name
 * alone.
 */
fun List<Category>.sortCategories(sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Title) : List<Category> {
    return when(sort) {
        NewspaperFilter.SortType.Order -> sortedWith(compareBy<Category> { it.order }.thenBy { it.displayName })
        else -> sortedWith(compareBy { it.displayName })
    }
}

/**
 * Every field is a var, so factories and callers adjust a filter after construction; as a data
 * class, its equals, hashCode and copy cover all constructor properties.
 */
data class NewspaperFilter(
    var mode: Mode,
    var title: String,
    var sort: SortType,
    var path: String = "",
    var maxCount: Int = 0,
    var type: Newspaper.NewspaperType? = null,
    var country: Country? = null,
    var region: Category? = null,
    var language: Language? = null,
    var category: Category? = null,
    var group: String? = null,
    var groupData: Boolean = false,
    var filterKeyword: String? = null,
    var cid: String? = null,
    var parentItem: Newspaper? = null,
    var skipSupplements: Boolean = false,
    var filterSupplements: Boolean = false,
    var skipSupplementsSelection: Boolean = false,
    var index: Int = 0,
    var expectedCount: Int = 0,
    var addSupplementCount: Boolean = false,
    var titleCategory: String? = null,
    var allowDisplayFilterPanel: Boolean = true,
    var fillCountries: Boolean = false,
    var skipCount: Int? = null,
    var cidList: List<String> = listOf(),
    var columns: List<String> = listOf(),
    var services: List<Service> = listOf(),
    var featuredByHotSpotCidList: List<String> = listOf(),
    var section: Category? = null,
    var parentForEditions: Newspaper? = null,
    var booksFilter: BooksFilter? = null,
) : Parcelable, Cloneable {
    /**
     * Takes title and sort from the mode; for example, Favorites gets the my-publications string
     * and the user's sort type.
     */
    constructor(mode: Mode) :
            this(mode, getDefaultTitle(mode), getDefaultSort(mode))

    // These modes always use a fixed path, overriding the one passed in
    init {
        // Runs after the primary constructor assigns its properties, so for these modes any passed
        // path is replaced. Changing mode later does not rerun it.
        when (mode) {
            Mode.Favorites -> path = "favorites"
            Mode.Free -> path = "free"
            Mode.Recently -> path = "recently_read"
            Mode.Featured -> path = "featured"
            Mode.FeaturedByHotSpot -> path = "featured_by"
            else -> {}
        }
    }

    /**
     * Null rather than an empty array when no services are set.
     */
    val servicesIds: Array<Long>?
        get() = if (services.isEmpty()) null else services.map { it.id }.toTypedArray()

    /**
     * Falls back to the title when path is null or empty, as for the Downloaded filter, whose path
     * stays empty.
     */
    val analyticsPath: String
        get() = if (TextUtils.isEmpty(path)) title else path

    enum class Mode {
        All, TodayEditions, Favorites, Free, Recently, Featured, FeaturedByHotSpot,
        LinkedService, LatestIssueDates, Downloaded
    }

    data class BooksFilter(
        val type: Type,
        val categoryId: Int? = null,
        val contributorRole: String? = null,
        val contributorId: Int? = null,
        val seriesId: Int? = null,
        val publisherId: Int? = null
    ) {
        enum class Type {
            FEATURED, NEWS_RELEASES, JUST_ADDED, ALL;

            companion object {
                @StringRes
                fun Type.toStringId(): Int = when (this) {
                    FEATURED -> R.string.featured
                    NEWS_RELEASES -> R.string.new_releases
                    JUST_ADDED -> R.string.just_added
                    else -> R.string.books
                }
            }
        }

        /**
         * Dot-separated key=value list read back by createFromPath; for example, FEATURED with
         * categoryId 5 gives
         * type=FEATURED.contributionRole=null.contributionId=null.seriesId=null.categoryId=5.publisherId=null.
         */
        val path = "type=$type.contributionRole=$contributorRole.contributionId=$contributorId.seriesId=$seriesId.categoryId=$categoryId.publisherId=$publisherId"

        companion object {
            /**
             * Reads the text after the last = in each of the first six dot-separated parts, by
             * position. The text "null" and non-numbers become null, fewer than six parts yield an
             * ALL filter, and an unknown type name makes valueOf throw.
             */
            fun createFromPath(path: String): BooksFilter {
                val list = path.split(".")
                if (list.size < 6) return BooksFilter(Type.ALL)
                return BooksFilter(
                    type = Type.valueOf(list[0].split("=").last()),
                    contributorRole = list[1].split("=").last().takeIf { it != "null" },
                    contributorId = list[2].split("=").last().toIntOrNull(),
                    seriesId = list[3].split("=").last().toIntOrNull(),
                    categoryId = list[4].split("=").last().toIntOrNull(),
                    publisherId = list[5].split("=").last().toIntOrNull(),
                )
            }
        }
    }

    enum class SortType {
        Title, Rate, Date, FeaturedOrder, FeaturedByHotSpotOrder, Order
    }

    fun setColumns(columns: Array<String>) {
        this.columns = columns.asList()
    }

    /**
     * Single-service view of services: reading returns the first entry, and writing replaces the
     * whole list with just that service, or with an empty list for null.
     */
    var service: Service?
        get() = services.firstOrNull()
        set(service) {
            services = listOfNotNull(service)
        }

    /**
     * False for the Favorites, Free, Recently and Featured modes, and whenever a keyword filter is
     * set.
     */
    fun supportsSupplements(): Boolean =
        mode != Mode.Favorites &&
                mode != Mode.Free && mode != Mode.Recently && mode != Mode.Featured && TextUtils.isEmpty(
            filterKeyword
        )

    fun hasSubCategoryFilter(): Boolean {
        return category != null || country != null || region != null || language != null || group != null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole filter goes into the parcel as one JSON string, which createFromParcel turns
        // back into a filter with Gson.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * super.clone copies fields shallowly. The four list fields then get fresh copies so the clone
     * holds its own list instances, while objects such as country, category or parentItem stay
     * shared.
     */
    public override fun clone(): NewspaperFilter {
        return (super.clone() as NewspaperFilter)
            .apply {
                services = services.toList()
                cidList = cidList.toList()
                columns = columns.toList()
                featuredByHotSpotCidList = featuredByHotSpotCidList.toList()
            }
    }

    companion object CREATOR : Parcelable.Creator<NewspaperFilter> {
        override fun createFromParcel(parcel: Parcel): NewspaperFilter =
            Gson().fromJson(parcel.readString(), NewspaperFilter::class.java)

        override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
    }
}
