/*
 * Converts a recently-read record between storage and domain form. cid, width and height are
 * copied unchanged. The date is kept as epoch milliseconds in storage and as a Date in the domain,
 * and a null date stays null in both directions.
 */
package com.lanvinix.pressreader.android.data.database.mapper.publication

import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto
import com.lanvinix.pressreader.android.domain.model.RecentlyReadEntity
import com.evsanor.pressreader.android.utils.mapper.Mapper

import java.util.Date

import javax.inject.Inject

class RecentlyReadLocalDtoMapper @Inject constructor() :
        Mapper<RecentlyReadLocalDto, RecentlyReadEntity>() {

    override fun map(from: RecentlyReadLocalDto): RecentlyReadEntity {
        return RecentlyReadEntity(
                cid = from.cid,
                date = from.date?.let { Date(it) },
                width = from.width,
                height = from.height
        )
    }

    override fun reverse(to: RecentlyReadEntity): RecentlyReadLocalDto {
        return RecentlyReadLocalDto(
                cid = to.cid,
                date = to.date?.time,
                width = to.width,
                height = to.height
        )
    }
}
