/*
 * Maps an issue info DTO into the domain IssueInfoEntity, copying most fields directly or through
 * toEntity conversions. Two parts need the remote data source. The issue thumbnail URL is built
 * from the current thumbnailUrl value and the issue key. The newspaper's masthead image URIs are
 * built from the download URL, and mapNewspaper handles that branch so the URIs can be assembled.
 */
package com.lanvinix.pressreader.android.data.api.mapper.issue

import com.lanvinix.pressreader.android.data.api.model.issue.IssueInfoDto
import com.lanvinix.pressreader.android.data.api.model.issue.IssueNewspaperDto
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.utils.getMastheadUri
import com.lanvinix.pressreader.android.data.utils.getThumbnailUri
import com.lanvinix.pressreader.android.domain.model.common.MastheadEntity
import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import com.lanvinix.pressreader.android.domain.model.issue.IssueNewspaperEntity
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import javax.inject.Inject

class IssueInfoEntityMapper @Inject constructor(
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource
) : BaseMapper<IssueInfoDto, IssueInfoEntity>() {
    /**
     * Inside with(from), bare names such as category and issue are fields of the DTO; sponsor is
     * optional, so a null sponsor stays null in the entity.
     */
    override fun map(from: IssueInfoDto): IssueInfoEntity = with(from) {
        IssueInfoEntity(
            category = category.toEntity(),
            sponsor = sponsor?.toEntity(),
            isMyNewspaper = isMyNewspaper,
            issue = issue.toEntity(),
            maxBackIssues = maxBackIssues,
            pagesCount = pagesCount,
            newspaper = mapNewspaper(newspaper),
            subscriptionsInfo = subscriptionsInfo.toEntity(),
            slugs = slugs.toEntity(),
            thumbnailUrl = getThumbnailUri(catalogResourcesRemoteDataSource.thumbnailUrl.value, issue.key),
        )
    }

    /**
     * Both masthead URIs use the same download URL and differ only by image id: colorImageId for
     * the color image and whiteImageId for the white one.
     */
    private fun mapNewspaper(newspaper: IssueNewspaperDto): IssueNewspaperEntity = with(newspaper) {
        IssueNewspaperEntity(
            culture = culture,
            enableSmart = enableSmart,
            imageBackgroundColor = imageBackgroundColor,
            isoLanguage = isoLanguage,
            name = name,
            mastheads = MastheadEntity(
                colorImage = getMastheadUri(
                    catalogResourcesRemoteDataSource.getDownloadUrl(),
                    imageId = mastheads.colorImageId
                ),
                whiteImage = getMastheadUri(
                    catalogResourcesRemoteDataSource.getDownloadUrl(),
                    imageId = mastheads.whiteImageId
                )
            )
        )
    }
}
