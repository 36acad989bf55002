/*
 * Converts a domain issue-info entity into the presentation IssueInfoItem by copying each nested
 * part (category, sponsor, issue, newspaper with its mastheads, slugs) into its matching UI item.
 * Values go in field by field, by position for the nested items. The only derived value is
 * countryLanguageTitle, built from the category name and the newspaper's ISO language code.
 * Sponsor stays null when the entity has none.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import com.lanvinix.pressreader.android.presentation.ui.model.common.MastheadItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueInfoCategoryItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueInfoItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueNewspaperItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueSlugsItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueSponsorItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import java.util.Locale

import javax.inject.Inject

/**
 * Takes no dependencies and keeps no state, so one injected instance can serve every call.
 */
class IssueInfoItemMapper @Inject constructor() : BaseMapper<IssueInfoEntity, IssueInfoItem>() {
    override fun map(from: IssueInfoEntity) = IssueInfoItem(
        category = IssueInfoCategoryItem(
            from.category.categoryId,
            from.category.name,
            from.category.type
        ),
        sponsor = from.sponsor?.let { IssueSponsorItem(it.name, it.logoUrl, it.broughtBy) },
        isMyNewspaper = from.isMyNewspaper,
        issue = IssueItem(
            from.issue.id,
            from.issue.version,
            from.issue.cid,
            from.issue.key,
            from.issue.dateDisplayName,
            from.issue.date,
            from.issue.profileId
        ),
        maxBackIssues = from.maxBackIssues,
        pagesCount = from.pagesCount,
        newspaper = IssueNewspaperItem(
            from.newspaper.culture,
            from.newspaper.enableSmart,
            from.newspaper.imageBackgroundColor,
            from.newspaper.isoLanguage,
            from.newspaper.name,
            MastheadItem(
                from.newspaper.mastheads.colorImage,
                from.newspaper.mastheads.whiteImage
            )
        ),
        slugs = IssueSlugsItem(from.slugs.country, from.slugs.newspaper),
        thumbnailUrl = from.thumbnailUrl,
        // Category name without bracketed tags, followed by the newspaper's language if known
        countryLanguageTitle = StringBuilder().run {
            // The lazy pattern removes each bracketed segment on its own and trim cleans only the
            // ends, so "[Local] Canada" gives "Canada"; the regex is compiled again on every call.
            append(from.category.name.replace("\\[.*?\\]".toRegex(), "").trim())
            // The language name is given in the device's default locale, so on an English device
            // "fr" turns "Canada" into "Canada | French"; a null code adds nothing.
            from.newspaper.isoLanguage?.let { isoLanguage ->
                append(" | ${Locale(isoLanguage).displayLanguage}")
            }
            // run returns its last expression, so the built String becomes the value rather than
            // the builder.
            this.toString()
        }
    )
}
