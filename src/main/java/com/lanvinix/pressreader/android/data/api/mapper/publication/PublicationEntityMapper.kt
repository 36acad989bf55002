/*
 * Converts a publication DTO from the API into a PublicationEntity, mostly by copying fields one
 * to one. The latest issue is mapped first, because the thumbnail URL is derived from its key. The
 * masthead pair and the thumbnail are resolved against URLs from CatalogResourcesRemoteDataSource.
 * Helper methods map the publisher and the latest issue and parse the issue date, and each result
 * stays null when its source part is absent.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication

import com.lanvinix.pressreader.android.data.api.model.publication.PublicationItemDto
import com.lanvinix.pressreader.android.data.api.model.publication.PublicationLatestIssueDto
import com.lanvinix.pressreader.android.data.api.model.publication.PublicationPublisherDto
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.utils.getMastheadUri
import com.lanvinix.pressreader.android.data.utils.getThumbnailUri
import com.lanvinix.pressreader.android.domain.model.common.MastheadEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationLatestIssueEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationPublisherEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationType
import com.evsanor.pressreader.android.utils.extensions.parseDateTime
import com.evsanor.pressreader.android.utils.parseSimpleDate
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import com.evsanor.pressreader.android.utils.model.TypeEnum

import java.util.Date

import javax.inject.Inject

class PublicationEntityMapper @Inject constructor(
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource,
) : BaseMapper<PublicationItemDto, PublicationEntity>() {

    override fun map(from: PublicationItemDto): PublicationEntity {
        // Stays null when the DTO has no latest issue, which in turn leaves both latestIssue and
        // thumbnailUrl null in the result.
        var resultLatest: PublicationLatestIssueEntity? = null
        from.latestIssue?.let {
            resultLatest = getLatestIssue(
                it
            )
        }


        // The type is the first PublicationType constant that implements TypeEnum and whose type
        // string equals from.type ignoring case, so a value differing only in letter case still
        // matches; with no match it falls back to NEWSPAPER. Both masthead URIs share the download
        // URL and height and differ only in the color versus white image id.
        return PublicationEntity(
            id = from.id,
            cid = from.cid,
            type = PublicationType.values()
                .firstOrNull { x -> x is TypeEnum && x.type.equals(from.type, true) }
                ?: PublicationType.NEWSPAPER,
            name = from.name,
            displayName = from.displayName,
            issn = from.issn,
            alternateNames = from.alternateNames,
            slug = from.slug,
            language = from.language,
            isSupplement = from.isSupplement,
            isFree = from.isFree,
            isSmart = from.isSmart,
            isVirtual = from.isVirtual,
            mastheads = MastheadEntity(
                getMastheadUri(
                    catalogResourcesRemoteDataSource.getDownloadUrl(),
                    from.mastheads?.height,
                    from.mastheads?.colorImageId
                ),
                getMastheadUri(
                    catalogResourcesRemoteDataSource.getDownloadUrl(),
                    from.mastheads?.height,
                    from.mastheads?.whiteImageId
                ),
            ),
            categories = from.categories,
            countries = from.countries,
            rank = from.rank,
            displayNameLang = from.displayNameLang,
            countrySlug = from.countrySlug,
            shortDescription = from.shortDescription,
            shortDescriptionLang = from.shortDescriptionLang,
            fullDescription = from.fullDescription,
            fullDescriptionLang = from.fullDescriptionLang,
            prn = from.prn,
            publisher = from.publisher?.let(::getPublisher),
            maxBackIssues = from.maxBackIssues,
            media = from.media,
            latestIssue = resultLatest,
            thumbnailUrl = resultLatest?.let {
                // Reads the current thumbnailUrl value at mapping time and pairs it with the
                // latest issue key.
                getThumbnailUri(
                    catalogResourcesRemoteDataSource.thumbnailUrl.value,
                    it.key
                )
            }
        )
    }

    /**
     * Copies only id and name; it is called only when the DTO has a publisher, so publisher stays
     * null otherwise.
     */
    private fun getPublisher(publishedDto: PublicationPublisherDto): PublicationPublisherEntity {
        return PublicationPublisherEntity(
            id = publishedDto.id,
            name = publishedDto.name,
        )
    }

    /**
     * Page height and width come from the first page and are null when it is missing; a missing
     * issue date stays null without any parsing.
     */
    private fun getLatestIssue(
        latestIssueDto: PublicationLatestIssueDto
    ): PublicationLatestIssueEntity {
        return PublicationLatestIssueEntity(
            id = latestIssueDto.id,
            cid = latestIssueDto.cid,
            key = latestIssueDto.key,
            issueDate = latestIssueDto.issueDate?.parseDate(),
            version = latestIssueDto.version,
            pageHeight = latestIssueDto.firstPage?.height,
            pageWidth = latestIssueDto.firstPage?.width,
        )
    }

    /**
     * Tries parseDateTime first and falls back to parseSimpleDate only if that yields null; the
     * result is null only when parseSimpleDate also returns null.
     */
    private fun String.parseDate(): Date? {
        return (this.parseDateTime() ?: parseSimpleDate(this))
    }
}
