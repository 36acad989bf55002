/*
 * Stateless trial banner entry: any other AccountTrialBannerPm counts as the same item and the
 * same content.
 */
package com.evsanor.pressreader.android.accounts.model.account

class AccountTrialBannerPm : AccountItemMarker {
    override fun isItemSame(other: Any?) = other is AccountTrialBannerPm
    override fun isContentSame(other: Any?) = other is AccountTrialBannerPm
}
