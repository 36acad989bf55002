/*
 * Loads the current user's profile into a UserInfoView and saves edits back through the account
 * service. A successful load is cached in originalUserInfo, and the view receives a new UserInfo
 * built from it. A save sends the cached original together with the edited profile to
 * saveCurrentProfile. Save failures go through the overridable handleSaveError, while load
 * failures always end in a network-error toast. Every result path dismisses the progress dialog,
 * and all subscriptions are tracked in the inherited compositeDisposable.
 */
package com.evsanor.pressreader.android.accounts.settings.view.presenter

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.UserInfoView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.pressreader.android.view.presenter.SubscribablePresenter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

import timber.log.Timber

open class UserInfoPresenter(private val service: Service?, protected var view: UserInfoView,
                             private var originalUserInfo: UserInfo? = null) : SubscribablePresenter() {

    /**
     * With force false and a cached profile, no request is made and Single.just replays the cache
     * through the same observer. In that case no progress dialog is shown, yet
     * processUserInfoSubscriber still dismisses one.
     */
    fun requestUserInfo(force: Boolean) {
        val getUserInfoSubscriber = createGetUserInfoSubscriber()
        val cachedUserInfo = originalUserInfo

        // Reuse the loaded profile unless a reload is forced
        if (cachedUserInfo == null || force) {
            view.showProgressDialog()
            AccountManagmentService.getCurrentProfile(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getUserInfoSubscriber)
        } else {
            Single.just(cachedUserInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getUserInfoSubscriber)
        }
        // The observer is added as the disposable because subscribe(observer) returns nothing to
        // add.
        compositeDisposable.add(getUserInfoSubscriber)
    }

    private fun createGetUserInfoSubscriber(): ConsumerSingleObserver<UserInfo> {
        return ConsumerSingleObserver<UserInfo>(
                { userInfoResponse -> processUserInfoSubscriber(userInfoResponse) },
                { throwable -> this.handleErrorUserInfoSubscriber(throwable) }
        )
    }

    /**
     * The cached profile is left as it was, so a later unforced request still reuses it.
     */
    private fun handleErrorUserInfoSubscriber(throwable: Throwable?) {
        Timber.e(throwable)
        view.dismissProgressDialog()
        Toast.makeText(view.context,
                ServiceLocator.getInstance().context.getString(R.string.error_network_error),
                Toast.LENGTH_LONG).show()
    }

    private fun processUserInfoSubscriber(userInfo: UserInfo?) {
        // This becomes the baseline passed to saveCurrentProfile on the next save.
        this.originalUserInfo = userInfo
        view.dismissProgressDialog()
        view.provideInfo(UserInfo(userInfo))
    }

    /**
     * If no load has succeeded yet, originalUserInfo is still null or the constructor value when
     * passed to the service.
     */
    fun saveUserInfo(userInfo: UserInfo?) {
        view.showProgressDialog()
        compositeDisposable.add(
                AccountManagmentService.saveCurrentProfile(service, originalUserInfo, userInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action { this.processSaveUserInfo() },
                                Consumer { t -> this.handleErrorSaveUserInfo(t) }))
    }

    private fun handleErrorSaveUserInfo(throwable: Throwable) {
        view.dismissProgressDialog()
        handleSaveError(throwable) { view.close() }
    }

    private fun processSaveUserInfo() {
        view.dismissProgressDialog()
        view.saved()
    }

    /**
     * In the base behavior, a JsonException dialog's OK button runs closeScreen, which here is
     * view.close. Any other error only toasts the raw message and keeps the screen open.
     */
    protected open fun handleSaveError(throwable: Throwable, closeScreen: () -> Unit) {
        if (throwable is JsonException) {
            AlertDialog.Builder(view.context).setMessage(throwable.message)
                    .setPositiveButton(R.string.btn_ok) { dialog, _ ->
                        dialog.dismiss()
                        closeScreen()
                    }
                    .show()
        } else {
            Toast.makeText(view.context, throwable.message, Toast.LENGTH_LONG).show()
        }
    }
}
