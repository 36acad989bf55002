/*
 * Orders library items newest first, with every key descending: sentTime, then messageId, then
 * messageDate (or messageId when messageDate is not positive), then issueDate.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

class MessageIdComparator : Comparator<MyLibraryItem> {
    override fun compare(item1: MyLibraryItem, item2: MyLibraryItem): Int {
        val messageId1 = item1.sentTime
        val messageId2 = item2.sentTime

        var compare = messageId2.compareTo(messageId1)

        // When both sentTime values are zero, the messageId tiebreak is skipped and ordering falls
        // through to the date-based steps.
        if (compare == 0 && !(messageId1 == 0L && messageId2 == 0L)) {
            compare = item2.messageId.compareTo(item1.messageId)
        }

        if (compare == 0) {
            val date1 = item1.issueDate
            val date2 = item2.issueDate

            compare = getMessageId(item2).compareTo(getMessageId(item1))

            // A null issueDate on either side leaves the items equal.
            if (compare == 0 && date2 != null && date1 != null) {
                return date2.compareTo(date1)
            }
        }

        return compare
    }

    private fun getMessageId(item: MyLibraryItem): Long {
        return item.messageDate.let { date ->
            if (date <= 0) {
                item.messageId
            } else {
                date
            }
        }
    }
}
