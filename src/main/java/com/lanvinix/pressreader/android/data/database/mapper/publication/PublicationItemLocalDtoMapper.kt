/*
 * Converts between the stored publication row and the domain PublicationEntity. Storage flattens
 * list, enum and date fields into text and numbers. Alternate names and countries are
 * comma-joined, and category ids are pipe-delimited with the delimiter at both ends. The type is
 * kept as its text, and the latest issue's date as epoch milliseconds. map parses these back and
 * rebuilds the nested latest-issue and publisher entities, and reverse encodes them again. The two
 * private extensions at the end hold the category-id encoding that both directions rely on.
 */
package com.lanvinix.pressreader.android.data.database.mapper.publication

import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationLatestIssueLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationPublisherLocalDto
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationLatestIssueEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationPublisherEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationType
import com.evsanor.pressreader.android.utils.mapper.Mapper
import com.evsanor.pressreader.android.utils.model.TypeEnum

import java.util.Date

import javax.inject.Inject

class PublicationItemLocalDtoMapper @Inject constructor() :
        Mapper<PublicationItemLocalDto, PublicationEntity>() {

    override fun map(from: PublicationItemLocalDto): PublicationEntity {
        return PublicationEntity(
                id = from.id,
                cid = from.cid,
                type = PublicationType.values().firstOrNull {
                    // Constants are matched by their type text, ignoring case. Stored type text
                    // that matches nothing becomes NEWSPAPER, so a later reverse writes
                    // NEWSPAPER's type string in place of the original text.
                    it is TypeEnum && it.type.equals(from.type, ignoreCase = true)
                } ?: PublicationType.NEWSPAPER,
                name = from.name,
                displayName = from.displayName,
                issn = from.issn,
                alternateNames = from.alternateNames?.split(","),
                slug = from.slug,
                language = from.language,
                isSupplement = from.isSupplement,
                isFree = from.isFree,
                isSmart = from.isSmart,
                isVirtual = from.isVirtual,
                mastheads = from.mastheads?.toEntity(),
                categories = from.categories?.toCategoriesIds()?.map { it.toLong() },
                countries = from.countries?.split(","),
                rank = from.rank,
                latestIssue = from.latestIssue?.let {
                    // The nested latest issue is rebuilt field by field. Its stored issueDate is
                    // epoch milliseconds and stays null when absent.
                    PublicationLatestIssueEntity(
                            id = it.id,
                            cid = it.cid,
                            key = it.key,
                            issueDate = it.issueDate?.let { Date(it) },
                            version = it.version,
                            pageHeight = it.pageHeight,
                            pageWidth = it.pageWidth
                    )
                },
                displayNameLang = from.displayNameLang,
                countrySlug = from.countrySlug,
                shortDescription = from.shortDescription,
                shortDescriptionLang = from.shortDescriptionLang,
                fullDescription = from.fullDescription,
                fullDescriptionLang = from.fullDescriptionLang,
                prn = from.prn,
                publisher = from.publisher?.let { PublicationPublisherEntity(it.id, it.name) },
                maxBackIssues = from.maxBackIssues,
                media = from.media,
                thumbnailUrl = from.thumbnailUrl
        )
    }

    /**
     * Comma joining here is undone by split in map only when no single name or country contains a
     * comma. For example, ["A, B"] is stored as "A, B" and comes back as ["A", " B"]. Category ids
     * are turned to text before encoding, and map converts them back with toLong.
     */
    override fun reverse(to: PublicationEntity): PublicationItemLocalDto {
        return PublicationItemLocalDto(
                id = to.id,
                cid = to.cid,
                type = to.type.type,
                name = to.name,
                displayName = to.displayName,
                issn = to.issn,
                alternateNames = to.alternateNames?.joinToString(","),
                slug = to.slug,
                language = to.language,
                isSupplement = to.isSupplement,
                isFree = to.isFree,
                isSmart = to.isSmart,
                isVirtual = to.isVirtual,
                mastheads = to.mastheads?.toLocalDto(),
                categories = to.categories?.map { it.toString() }?.fromCategoriesIds(),
                countries = to.countries?.joinToString(","),
                rank = to.rank,
                latestIssue = to.latestIssue?.let {
                    // issueDate is stored as Date.time, epoch milliseconds, which map wraps back
                    // into a Date.
                    PublicationLatestIssueLocalDto(
                            id = it.id,
                            cid = it.cid,
                            key = it.key,
                            issueDate = it.issueDate?.time,
                            version = it.version,
                            pageHeight = it.pageHeight,
                            pageWidth = it.pageWidth
                    )
                },
                displayNameLang = to.displayNameLang,
                countrySlug = to.countrySlug,
                shortDescription = to.shortDescription,
                shortDescriptionLang = to.shortDescriptionLang,
                fullDescription = to.fullDescription,
                fullDescriptionLang = to.fullDescriptionLang,
                prn = to.prn,
                publisher = to.publisher?.let { PublicationPublisherLocalDto(it.id, it.name) },
                maxBackIssues = to.maxBackIssues,
                media = to.media,
                thumbnailUrl = to.thumbnailUrl
        )
    }

    // Stored as "|id1|id2|", with the delimiter on both ends
    private fun List<String>.fromCategoriesIds(delimiter: String = "|"): String {
        // Example: ids ["3", "17"] become "|3|17|", and an empty list becomes "||". Because every
        // id, first and last included, is enclosed as "|id|", the substring "|3|" occurs for id 3
        // but not for 13 or 31.
        return joinToString(separator = delimiter, prefix = delimiter, postfix = delimiter)
    }

    /**
     * Splitting "|3|17|" gives "", "3", "17", "". Dropping the empty pieces leaves ["3", "17"],
     * while "||" or an empty string gives an empty list. Map's toLong then requires every
     * remaining piece to be numeric text.
     */
    private fun String.toCategoriesIds(delimiter: String = "|"): List<String> {
        return split(delimiter).filter {
            it.isNotEmpty()
        }
    }
}
