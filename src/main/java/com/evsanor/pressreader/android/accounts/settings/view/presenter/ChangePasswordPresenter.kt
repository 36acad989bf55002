/*
 * Updates the signed-in user's password through one of three account-service calls, chosen from
 * the email argument and the profile's recorded password change date. The request runs under an
 * RxProgressDialog with results delivered on the main thread, and its subscription goes into the
 * inherited compositeDisposable. Success sets wasPasswordChanged and then notifies the view.
 * Failure shows a long toast with the server's JsonException text, or a generic network error for
 * anything else.
 */
package com.evsanor.pressreader.android.accounts.settings.view.presenter

import android.widget.Toast

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.pressreader.android.view.presenter.SubscribablePresenter
import com.evsanor.pressreader.android.view.rx.RxProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers

class ChangePasswordPresenter(
        private val view: ChangePasswordView,
        private val service: Service,
        private val userInfo: UserInfo?
) : SubscribablePresenter() {

    /**
     * Only processResult writes this, and only ever to true, so it stays true for the presenter's
     * lifetime after one success.
     */
    var wasPasswordChanged = false
        private set

    /**
     * A non-empty email wins over everything else, and a null userInfo falls through to
     * changeUserPassword.
     */
    fun changePassword(currentPassword: String?, newPassword: String?, email: String?) {

        // Without a recorded password change date a password is set rather than changed
        val request = if (!email.isNullOrEmpty()) {
            AccountManagmentService.setEmailAndUserPassword(service, email, currentPassword, newPassword)
        } else if (userInfo != null && userInfo.lastPasswordChangeDate.isNullOrEmpty()) {
            AccountManagmentService.setUserPassword(service, currentPassword, newPassword)
        } else {
            AccountManagmentService.changeUserPassword(service, currentPassword, newPassword)
        }
        compositeDisposable.add(request
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgressDialog<Any>(view.context))
                .subscribe({ processResult() }, { handleError(it) }))
    }

    private fun processResult() {
        wasPasswordChanged = true
        view.saved()
    }

    private fun handleError(t: Throwable) {
        // A JsonException without a message yields an empty string.
        val message = when (t) {
            is JsonException -> t.message ?: ""
            else -> ServiceLocator.getInstance().context.getString(R.string.error_network_error)
        }
        Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
    }
}
