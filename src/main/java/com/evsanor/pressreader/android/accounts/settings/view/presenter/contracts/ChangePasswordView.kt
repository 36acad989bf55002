/*
 * Defines the callbacks a view exposes: an optional Context and a saved() notification.
 */
package com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts

import android.content.Context

interface ChangePasswordView {
    val context: Context?

    fun saved()
}
