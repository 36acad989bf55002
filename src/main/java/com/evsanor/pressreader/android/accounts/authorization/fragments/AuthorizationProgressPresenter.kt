/*
 * Forwards show and hide requests from the device authorization checker to the fragment's progress
 * dialog, passing null when showing.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker

internal class AuthorizationProgressPresenter(
    private val fragment: AuthorizationFragment
) : DeviceAuthorizationChecker.ProgressDialogPresenter {

    override fun show() {
        fragment.showProgressDialog(null)
    }

    override fun hide() {
        fragment.hideProgressDialog()
    }

}
