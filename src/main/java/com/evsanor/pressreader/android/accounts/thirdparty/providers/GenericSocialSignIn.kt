/*
 * Runs a third-party sign-in in a web authorization dialog and reports the outcome through a
 * provider callback. requestLogin and requestPermission both go through showDialog. showDialog
 * fetches an online token and a request key together on the IO scheduler, builds the authorization
 * URL with createUrl, and opens the dialog on the main thread unless the activity is finishing.
 * openDialog maps the dialog's success, error, cancel and close events to callback calls. A flag
 * set by a tracked "CompleteProfile" hit turns some cancels into a linked-library-card report. The
 * static authorizeTokenInServices sends an already obtained provider token to the services and
 * turns the JSON reply into onAuthorized or onError.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider.ExtendedSocialSingInProviderCallback
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider.LibraryLinkProviderCallback
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider.SocialSingInProviderCallback

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import timber.log.Timber

abstract class GenericSocialSignIn(
    override val id: String,
    override val title: String,
    override val onboardingTitle: String,
    override var isPrimary: Boolean
) : SocialSingInProvider {

    /**
     * Login uses the signup auth type and passes on the caller's link flag and command.
     */
    override fun requestLogin(activity: Activity, service: Service, linkToAccount: Boolean, command: String?, callback: SocialSingInProviderCallback): Disposable {
        return showDialog(activity, service, linkToAccount, ClientConfigRepository.AuthType.signup, command, callback)
    }

    /**
     * A permission request always links to the current account, uses the sharing auth type and
     * sends no command.
     */
    override fun requestPermission(activity: Activity, service: Service, callback: SocialSingInProviderCallback): Disposable {
        return showDialog(activity, service, true, ClientConfigRepository.AuthType.sharing, null, callback)
    }

    private fun showDialog(activity: Activity, service: Service, linkToAccount: Boolean, authType: ClientConfigRepository.AuthType, command: String?, callback: SocialSingInProviderCallback): Disposable {
        // zip emits only after both the token and the key arrive. If either fails, or createUrl
        // fails, the error goes only to the crash report service and the callback is never called.
        return Single.zip(Single.fromCallable { AuthService.getOnlineToken(service) },
                ExternalSystemsService.getRequestKey(service),
                { token: String, key: String -> Pair(token, key) })
                .flatMap { pair: Pair<String, String> -> createUrl(activity, service, pair.first, pair.second, authType, linkToAccount, command) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair: Pair<Uri, String> ->
                    if (!activity.isFinishing) {
                        // If the activity is finishing, no dialog is shown and the callback gets
                        // no call.
                        openDialog(activity, pair.first.toString(), pair.second, callback)
                    }
                },
                        { throwable: Throwable -> ServiceLocator.getInstance().crashReportService.sendHandledException(throwable) })
    }

    override fun onRequestPermissionsResult() {
    }

    override fun processSocialSignInResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Open so subclasses can build a different URL. The key is returned with the URI so openDialog
     * can hand it to onAuthorized. For example, with key "k1" and linkToAccount false, the query
     * gets provider set to this id, key=k1, authtype from authType.toString(), and
     * linkToCurrentAccount=false.
     */
    open fun createUrl(context: Context, service: Service, token: String?, key: String, authType: ClientConfigRepository.AuthType, linkToAccount: Boolean, command: String?): Single<Pair<Uri, String>> {
        val builder = Uri.parse(ResourceUrl.ONLINE_SERVICES.getServiceUrl(service, token, "ExternalAuth/RequestAuthorization")).buildUpon()
                .appendQueryParameter("provider", id)
                .appendQueryParameter("key", key)
                .appendQueryParameter("authtype", authType.toString())
                .appendQueryParameter("linkToCurrentAccount", linkToAccount.toString())

        // A null or empty command leaves the command parameter out.
        if (!TextUtils.isEmpty(command)) {
            builder.appendQueryParameter("command", command)
        }
        return Single.just(Pair(builder.build(), key))
    }

    // Set once the dialog reports the "CompleteProfile" hit
    private var mLibraryProfileWasLinked = false

    /**
     * The dialog listener, the cancel listeners and the hit tracker all read or write
     * mLibraryProfileWasLinked, so the "CompleteProfile" hit decides whether later cancel or close
     * events report a linked card.
     */
    open fun openDialog(activity: Activity, url: String, key: String, callback: SocialSingInProviderCallback) {
        val oAuthAuthorizationDialog = OAuthAuthorizationDialog(activity, url, object : OAuthAuthorizationDialog.Listener {
            override fun onSuccess(values: Bundle) {
                // Only the value "1" turns on the request-user-info setting; a missing or other
                // value leaves the setting as it is.
                val isUserInfoDirective = values.getString("directive", "") == "1"
                if (isUserInfoDirective) ServiceLocator.getInstance().userSettings.setRequestUserInfo(true)
                // Both key casings are checked. A missing key defaults to "False", so isUserNew is
                // true only when either value equals "true", ignoring case.
                val isUserNew = values.getString("isUserNew", "False").equals("True", ignoreCase = true) ||
                        values.getString("IsUserNew", "False").equals("True", ignoreCase = true)
                callback.onAuthorized(key, isUserNew)
            }

            override fun onError(message: String) {
                callback.onError(message)
            }

            override fun onCancel() {
                // A linked card is reported only for the "library" provider with a library
                // callback once the hit was seen. Any other cancel reaches the caller as onError
                // with an empty message.
                if (id == "library" && callback is LibraryLinkProviderCallback && mLibraryProfileWasLinked) {
                    ServiceLocator.getInstance().hotzoneController.getState(false)
                    callback.onLibraryCardLinked()
                } else {
                    callback.onError("")
                }
            }

            // Unlike onCancel, this does not check the provider id. With a plain callback, closing
            // calls nothing.
            override fun onCloseClicked() {
                if (callback is LibraryLinkProviderCallback && mLibraryProfileWasLinked) {
                    ServiceLocator.getInstance().hotzoneController.getState(false)
                    callback.onLibraryCardLinked()
                } else if (callback is ExtendedSocialSingInProviderCallback) {
                    callback.onDialogDismissed()
                }
            }
        })
        // Dialog keeps a single cancel listener, so when the callback implements both interfaces,
        // the listener set below replaces this one.
        if (callback is LibraryLinkProviderCallback) {
            oAuthAuthorizationDialog.setOnCancelListener {
                if (id == "library" && mLibraryProfileWasLinked) {
                    ServiceLocator.getInstance().hotzoneController.getState(false)
                    callback.onLibraryCardLinked()
                }
            }
        }
        if (callback is ExtendedSocialSingInProviderCallback) {
            oAuthAuthorizationDialog.setOnCancelListener { callback.onDialogDismissed() }
        }
        // Only this handler sets the flag, and it sets it only to true.
        oAuthAuthorizationDialog.trackHit("CompleteProfile") {
            mLibraryProfileWasLinked = true
        }
        // Touches outside the dialog do not cancel it, so the cancel paths above run only through
        // other dismiss actions.
        oAuthAuthorizationDialog.setCanceledOnTouchOutside(false)
        oAuthAuthorizationDialog.show()
    }

    companion object {
        @JvmStatic
        fun authorizeTokenInServices(service: Service?,
                                     provider: String?, token: String?,
                                     type: ClientConfigRepository.AuthType, linkToAccount: Boolean,
                                     callback: SocialSingInProviderCallback): Disposable {
            // Results are observed on the main thread so callbacks can touch the UI.
            return ExternalSystemsService.authorizeToken(service, provider, token, type.name, linkToAccount, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ jsonElement: JsonElement? ->
                        if (jsonElement != null) {
                            val resultObj = jsonElement.asJsonObject
                            val authKeyElement = resultObj["authKey"]
                            // Either key casing counts. A missing key counts as false, and the
                            // response is new-user only if a present value is true.
                            val isUserNew = resultObj.has("isUserNew") && resultObj["isUserNew"].asBoolean ||
                                    resultObj.has("IsUserNew") && resultObj["IsUserNew"].asBoolean
                            // A response without "authKey" gives a null element, which is handled
                            // like a JSON null one.
                            if (authKeyElement != null && !authKeyElement.isJsonNull) {
                                callback.onAuthorized(authKeyElement.asString, isUserNew)
                                return@subscribe
                            }
                        }
                        // Reached when the response is null or authKey is missing or JSON null, so the caller
                        // sees an error instead of no callback.
                        callback.onError("Error is null")
                    }) { throwable: Throwable ->
                        Timber.e(throwable)
                        // A throwable without a message still gives the caller a non-null error
                        // text.
                        callback.onError(throwable.message ?: "Error is null")
                    }
        }
    }
}
