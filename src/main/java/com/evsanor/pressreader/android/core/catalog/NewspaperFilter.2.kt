package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service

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
    constructor(mode: Mode) :
            this(mode, getDefaultTitle(mode), getDefaultSort(mode))

    // These modes always use a fixed path, overriding the one passed in
    init {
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
     * Returns null rather than an empty array when no service is set.
     */
    val servicesIds: Array<Long>?
        get() = if (services.isEmpty()) null else services.map { it.id }.toTypedArray()

    /**
     * Falls back to the title when path is null-like or empty, e.g. for All mode built without a
     * path.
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
         * Fields are joined with "." and each written as name=value; a null field is written as
         * the text "null". createFromPath depends on this order and separator.
         */
        val path = "type=$type.contributionRole=$contributorRole.contributionId=$contributorId.seriesId=$seriesId.categoryId=$categoryId.publisherId=$publisherId"

        companion object {
            fun createFromPath(path: String): BooksFilter {
                val list = path.split(".")
                // A path with fewer than six dot-separated parts falls back to an unfiltered ALL
                // filter instead of failing.
                if (list.size < 6) return BooksFilter(Type.ALL)
                return BooksFilter(
                    type = Type.valueOf(list[0].split("=").last()),
                    contributorRole = list[1].split("=").last(),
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

    fun setService(service: Service) {
        services = listOf(service)
    }

    /**
     * Supplements are off for the fixed-path list modes, except FeaturedByHotSpot, and whenever a
     * keyword search is active.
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
        // The whole filter is written as one JSON string, so every nested type must be
        // serializable by Gson and read back by createFromParcel below.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    public override fun clone(): NewspaperFilter {
        // super.clone() is shallow, so the lists are copied to keep later reassignments or casts
        // on the clone from touching this filter's lists; nested objects stay shared.
        return (super.clone() as NewspaperFilter)
            .apply {
                services = services.toList()
                cidList = cidList.toList()
                columns = columns.toList()
                featuredByHotSpotCidList = featuredByHotSpotCidList.toList()
            }
    }

    companion object CREATOR : Parcelable.Creator<NewspaperFilter> {
        /**
         * Gson builds the object without running the constructors or the init block, so path is
         * taken from the JSON as stored.
         */
        override fun createFromParcel(parcel: Parcel): NewspaperFilter =
            Gson().fromJson(parcel.readString(), NewspaperFilter::class.java)

        override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
    }
}
