/*
 * Defines a view that needs a non-null Context and can show user info, confirm saving, close, and
 * show or hide progress.
 */
package com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts

import android.content.Context

import com.evsanor.pressreader.android.view.model.UserInfo

interface UserInfoView {
    val context: Context

    fun provideInfo(userInfo: UserInfo)
    fun saved()
    fun close()
    fun showProgressDialog()
    fun dismissProgressDialog()
}
