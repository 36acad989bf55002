/*
 * Wraps a channel-list row, either a section header string or a newspaper, with an integer view
 * type. Two equality notions are offered: full equality compares type and wrapped item, while
 * equalsByIds compares only type and getId, so a newspaper whose other fields changed still counts
 * as the same row.
 */
package com.evsanor.pressreader.android.oem.channels.model

import com.evsanor.pressreader.android.core.catalog.Newspaper

sealed class ChannelsItemView<T>(val item: T, val type: Int) {

    /**
     * Matches a header and a newspaper whose ids happen to be equal as different rows, because
     * their type values differ (2 against 1).
     */
    fun equalsByIds(item: ChannelsItemView<*>) =
        type == item.type && getId() == item.getId()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChannelsItemView<*>

        if (type != other.type) return false
        if (item != other.item) return false

        return true
    }

    /**
     * Built from the same two fields that equals compares, so items that are equal always share a
     * hash code.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (item?.hashCode() ?: 0)
        return result
    }

    abstract fun getId(): Any

    class HeaderItemView(item: String) : ChannelsItemView<String>(item, Type) {

        companion object {
            const val Type = 2
        }

        override fun getId(): String {
            return item
        }
    }

    class NewspaperItemView(item: Newspaper) : ChannelsItemView<Newspaper>(item, Type) {

        companion object {
            const val Type = 1
        }

        override fun getId(): String = item.cid
    }
}
