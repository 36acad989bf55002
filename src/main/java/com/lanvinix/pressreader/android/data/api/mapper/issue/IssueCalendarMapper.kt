/*
 * Converts an issue calendar response, paired with a string id, into one calendar entity per item.
 * For each item it builds an issue key from the id, the item's date and the item's version. It
 * then derives the thumbnail URL from that key and the data source's current thumbnailUrl value.
 */
package com.lanvinix.pressreader.android.data.api.mapper.issue

import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarResponseDto
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.utils.getThumbnailUri
import com.lanvinix.pressreader.android.domain.model.issue.IssueCalendarEntity
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class IssueCalendarMapper @Inject constructor(
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource
) : BaseMapper<Pair<IssueCalendarResponseDto, String>, List<IssueCalendarEntity>>() {
    /**
     * Locale.US keeps the date digits ASCII, so the key format does not change with the device
     * locale.
     */
    private val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    override fun map(from: Pair<IssueCalendarResponseDto, String>): List<IssueCalendarEntity> {
        return from.first.items.map {
            val key = buildIssueKey(from.second, it.date, it.version)
            IssueCalendarEntity(
                disabled = it.disabled,
                paid = it.paid,
                version = it.version,
                key = key,
                date = it.date,
                thumbnailUrl = getThumbnailUri(catalogResourcesRemoteDataSource.thumbnailUrl.value, key, 1)
            )
        }
    }

    /**
     * The key is cid, then the date as yyyyMMdd, then ISSUE_KEY_PART_ONE, the version and
     * ISSUE_KEY_PART_TWO; padEnd turns a one-character version such as "1" into "10" but leaves
     * "12" or longer versions unchanged.
     */
    private fun buildIssueKey(cid: String, issueDate: Date, issueVersion: String): String {
        return cid +
                issueDateFormat.format(issueDate) +
                ISSUE_KEY_PART_ONE +
                issueVersion.padEnd(2, '0') +
                ISSUE_KEY_PART_TWO
    }

    companion object {
        private const val ISSUE_KEY_PART_ONE = "000000"
        private const val ISSUE_KEY_PART_TWO = "001001"
    }
}
