/*
 * Account entry model whose item check uses only the service id, while its content check covers
 * five fields.
 */
package com.evsanor.pressreader.android.accounts.model.account

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.util.equalTo

data class AccountItemPm(
        val enabled: Boolean,
        val selected: Boolean,
        val service: Service?,
        val title: String?,
        val secondary: String?,
        val isAvatarAvailable: Boolean,
        val avatarUrl: String?
) : AccountItemMarker {

    override fun isItemSame(other: Any?) = equalTo(other, { service?.id })
    /**
     * isAvatarAvailable and avatarUrl are not passed to equalTo, so a change to only those fields
     * is treated as the same content.
     */
    override fun isContentSame(other: Any?) = equalTo(other,
            { enabled },
            { selected },
            { service },
            { title },
            { secondary })
}
