/*
 * Models the entries of a publications hub as subclasses of HubItemView, each wrapping one or more
 * HubItem values with the integer code from its companion Type constant. Because both base
 * constructors are private, only classes nested here can extend it. equals and hashCode treat two
 * views as equal when class, type and items all match. equalsByIds is a looser test of whether two
 * views stand for the same entry, usually ignoring contents that may change. Single-value views go
 * through the secondary constructor, and firstItem reads the head of items for the key checks in
 * equalsByIds.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

/**
 * items and type are var, so they can be reassigned after construction, which changes both equals
 * and hashCode for a view already stored in a hashed collection. Across the shown subclasses every
 * Type code is distinct, but the codes are not contiguous.
 */
abstract class HubItemView<T : HubItem> private constructor(
    var items: List<T>,
    var type: Int
) {
    /**
     * Wraps a single value with listOf, so a view built this way holds exactly one item and
     * firstItem on it cannot fail unless items is later replaced.
     */
    private constructor(item: T, type: Int) : this(listOf(item), type)

    class FeaturedPublications(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 1
        }

        // Matches on filter and haveIssues only, so the same filtered block with a changed
        // newspaper list still counts as the same entry.
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedPublications && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class PublicationsSection(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 2
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is PublicationsSection && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class PublicationsRow(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val isLinkedService: Boolean
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 3
        }

        /**
         * Falls back to full equality, which compares class, type and the newspaper list.
         * haveIssues and isLinkedService are not part of the base equals.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this == item
    }

    class Publication(newspaper: HubItem.Newspaper) :
        HubItemView<HubItem.Newspaper>(newspaper, Type) {
        companion object {
            const val Type = 4
        }

        /**
         * Keys on serviceId, cid and latestIssueDate of the wrapped newspaper. For example, a
         * title whose latestIssueDate moves forward is treated as a different entry, not the same
         * one updated.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Publication &&
                firstItem().newspaper.serviceId == item.firstItem().newspaper.serviceId &&
                firstItem().newspaper.cid == item.firstItem().newspaper.cid &&
                firstItem().newspaper.latestIssueDate == item.firstItem().newspaper.latestIssueDate
    }

    class PublicationsGrid(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 5
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is PublicationsGrid && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class Filters(filters: List<HubItem.Filter>) :
        HubItemView<HubItem.Filter>(filters, Type) {
        companion object {
            const val Type = 6
        }

        /**
         * Contents are ignored, so any two Filters views match; the same holds for Categories.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Filters
    }

    class Categories(categories: List<HubItem.Category>) :
        HubItemView<HubItem.Category>(categories, Type) {
        companion object {
            const val Type = 7
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Categories
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {
        companion object {
            const val Type = 8
        }

        /**
         * Compares the wrapped text items, so a header whose text changes becomes a different
         * entry.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is TextHeader && this.items == item.items
    }

    class PublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val title: String,
        val needShowSeeAll: Boolean,
        val new: Boolean,
        val standout: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 9
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is PublicationsHeader && this.items == item.items

        /**
         * Extends the base check of class, type and items with title and needShowSeeAll, so two
         * headers for the same filter but different titles are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as PublicationsHeader

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Builds on the base hash with the same 31-multiplier scheme, using the same extra fields
         * as equals so equal headers hash alike.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }
    }

    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(
        HubItem.AutoDownloadHeader,
        Type
    ) {
        companion object {
            const val Type = 14
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is AutoDownloadHeader
    }

    class ServiceSelectionHeader :
        HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        companion object {
            const val Type = 15
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is ServiceSelectionHeader
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        companion object {
            const val Type = 16
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Loader

    }

    class Books(
        items: List<HubItem>,
        val filter: NewspaperFilter,
        val continuationToken: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(items, Type) {
        companion object {
            const val Type = 13
        }

        /**
         * Computed on each read: a non-null continuationToken means another page can be requested,
         * and null means the list is complete.
         */
        val hasToLoadMore: Boolean
            get() = continuationToken != null

        /**
         * Any two Books views match regardless of items or token, so appending a page keeps the
         * same entry.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is Books
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        companion object {
            const val Type = 17
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Calendar
        }
    }

    class BannerSection(banners: List<HubItem>) :
        HubItemView<HubItem>(banners, Type) {
        companion object {
            const val Type = 18
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is BannerSection
        }
    }

    class FeaturedContentRow(
        featuredContentList: List<HubItem.FeaturedContent>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        companion object {
            const val Type = 20
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedContentRow && filter == item.filter
                && haveIssues == item.haveIssues

    }

    /**
     * Intermediate base for single-value featured views. It forwards the subclass's own Type code
     * to the private base constructor through the single-value path.
     */
    abstract class FeaturedContent<T : HubItem>(featuredContent: T, type: Int) :
        HubItemView<T>(featuredContent, type)

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper) :
        FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        companion object {
            const val Type = 21
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedContentNewspaper
                && firstItem().newspaper.serviceId == item.firstItem().newspaper.serviceId
                && firstItem().newspaper.cid == item.firstItem().newspaper.cid
                && firstItem().newspaper.latestIssueDate == item.firstItem().newspaper.latestIssueDate
    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem) :
        FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        companion object {
            const val Type = 22
        }

        /**
         * Only the wrapped document's cid identifies the entry.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedContentDocument
                && firstItem().document.cid == item.firstItem().document.cid
    }

    class FeaturedContentPlaceholder :
        FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        companion object {
            const val Type = 23
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedContentPlaceholder
    }

    class FeaturedPublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val featuredTitle: String,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 24
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            type == item.type && item is FeaturedPublicationsHeader &&
                this.items == item.items

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }
    }

    /**
     * Wraps the shared HubItem.AdBanner value. The adItem field is not part of the items list, so
     * base equals does not compare it.
     */
    class AdBanner(val adItem: AdItem) : FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        companion object {
            const val Type = 25
        }

        /**
         * Type alone decides the match, so any two AdBanner views are the same entry whatever
         * their adItem.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = type == item.type
    }

    /**
     * Reuses the HubItem.AdBanner value as its item. Only its Type code of 28 separates it from
     * AdBanner in type checks.
     */
    class HotspotBanner : FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        companion object {
            const val Type = 28
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean = type == item.type
    }

    class CoBranding(
        val coBrandingConfigurationItem: CoBrandingConfigurationItem
    ) : FeaturedContent<HubItem.CoBranding>(HubItem.CoBranding, Type) {
        companion object {
            const val Type = 27
        }

        /**
         * Matches on type only, ignoring coBrandingConfigurationItem.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = type == item.type
    }

    class Book(
        singleBook: HubItem.SingleBook
    ) : HubItemView<HubItem.SingleBook>(singleBook, Type) {
        companion object {
            const val Type = 26
        }

        /**
         * Identity is the wrapped book's cid.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Book &&
                firstItem().book.cid == item.firstItem().book.cid
        }
    }

    class Sorting : HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        companion object {
            const val Type = 29
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean = type == item.type &&
            item is Sorting
    }

    /**
     * javaClass must match exactly, so views of different subclasses are never equal even with the
     * same items. Fields declared in subclasses are ignored unless a subclass overrides this
     * method.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HubItemView<*>
        if (type != other.type) return false
        if (this.items != other.items) return false

        return true
    }

    /**
     * Standard 31-multiplier combine over the same two fields equals uses. For example, type 4
     * gives 4 * 31 + items.hashCode().
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + this.items.hashCode()
        return result
    }

    /**
     * List.first throws NoSuchElementException if items is empty. The ID comparisons that call it
     * rely on every view holding at least one item.
     */
    fun firstItem(): T = this.items.first()

    /**
     * Each subclass defines its own identity rule. Most begin with a type check and an is-check,
     * which also smart-casts item so its fields can be read.
     */
    abstract fun equalsByIds(item: HubItemView<*>): Boolean
}
