/*
 * Account action entry whose actionTitle is the only value passed to equalTo for both item and
 * content checks.
 */
package com.evsanor.pressreader.android.accounts.model.account

import com.evsanor.pressreader.android.util.equalTo

class AccountItemActionPm(val actionTitle: Int) : AccountItemMarker {
    override fun isItemSame(other: Any?) = equalTo(other, { actionTitle })
    override fun isContentSame(other: Any?) = equalTo(other, { actionTitle })
}
