/*
 * Builds the whole accounts-screen list. It produces the account rows first, then an optional
 * trial banner, then an optional add-account or sign-in action. The four public flags configure
 * the output, persist between calls and must be set before map runs. With an empty input list, the
 * result holds only the banner and the action, when they are enabled.
 */
package com.evsanor.pressreader.android.accounts.mapper.account

import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.model.account.AccountItemActionPm
import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.accounts.model.account.AccountTrialBannerPm
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class AccountPmMapper @Inject constructor(
    private val accountItemPmMapper: AccountItemPmMapper
) : BaseMapper<List<Service>, List<AccountItemMarker>>() {
    var needShowBanner: Boolean = false
    var selectedService: Service? = null
    var canAddAccount: Boolean = false
    var isUserAuthorized: Boolean = false

    override fun map(from: List<Service>): List<AccountItemMarker> {
        val result = mutableListOf<AccountItemMarker>()

        // The selection is passed down before mapping because AccountItemPmMapper reads it during
        // each row's mapping.
        accountItemPmMapper.selectedService = selectedService
        // Null entries from mapList are dropped, so the account rows can be fewer than the input
        // services.
        val accountItems = accountItemPmMapper.mapList(from).filterNotNull()

        result.addAll(accountItems)

        // The banner always follows the account rows.
        if (needShowBanner) {
            result.add(AccountTrialBannerPm())
        }

        // The action always comes last, and its label depends on whether the user is already
        // authorized.
        if (canAddAccount) {
            result.add(
                AccountItemActionPm(if (isUserAuthorized) R.string.add_account else R.string.sing_in)
            )
        }
        return result
    }
}
