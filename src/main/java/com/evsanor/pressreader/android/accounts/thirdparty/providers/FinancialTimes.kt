/*
 * Financial Times sign-in provider built on the custom tab flow. createUrl takes the URL that the
 * parent class builds and adds a returnUrl that points back into the app.
 * processSocialSignInResult reads the returned intent and may set a user-info request flag. It
 * then decides whether the user is new and reports success or error through the callback saved by
 * openDialog.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.evsanor.pressreader.android.accounts.thirdparty.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.di.ServiceLocator

import io.reactivex.Single

import kotlin.Pair

import timber.log.Timber

class FinancialTimes : ChromeTabGenericSocialSignIn("ft", "Financial Times", "Financial Times", true) {

    override val iconResource: Int = R.drawable.ic_library
    override val onboardingIconResource: Int = R.drawable.ic_library_id_icon
    override val colorResource: Int = R.color.library_login_bg
    override val borderColorResource: Int = R.color.library_login_bg
    override val textColorResource: Int = R.color.colorOnPrimary
    override val onboardingColorResource: Int = R.color.library_color

    override fun getContentDescription(context: Context): String {
        return "FT"
    }

    override fun createUrl(
        context: Context,
        service: Service,
        token: String?,
        key: String,
        authType: ClientConfigRepository.AuthType,
        linkToAccount: Boolean,
        command: String?
    ): Single<Pair<Uri, String>> {
        return super.createUrl(context, service, token, key, authType, linkToAccount, command)
            .map { (url, requestType) ->
                url.buildUpon()
                    .appendQueryParameter(
                        "returnUrl",
                        context.getString(R.string.scheme) + "://" + context.getString(R.string.deeplink_host)
                    )
                    .build() to requestType
            }
    }

    override fun processSocialSignInResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A null intent or missing extras becomes an empty Bundle, so every lookup below falls
        // back to its default.
        val extras = data?.extras ?: Bundle()

        val directive = extras.getString("directive", "")

        // Only the exact value "1" sets the flag, and nothing here clears it.
        if (directive == "1") {
            ServiceLocator.getInstance().userSettings.isRequestUserInfo = true
        }

        // Both key spellings are checked and the match ignores case, so "TRUE" under either key
        // marks a new user.
        var isNewUser = extras.getString("isUserNew", "False").equals("True", true)

        if (!isNewUser) {
            isNewUser = extras.getString("IsUserNew", "False").equals("True", true)
        }

        Timber.i("Auth key is ${if (key != null) "present" else "missing"}")
        Timber.i("Auth key from shared preferences is ${if (ServiceLocator.getInstance().userSettings.authRequestKey != null) "present" else "missing"}")

        // The key field set by openDialog takes priority, and the key stored in user settings is
        // used only when that field is null.
        when (val key = key ?: ServiceLocator.getInstance().userSettings.authRequestKey) {
            // When neither key exists, no callback is invoked.
            null -> {
            }
            else -> {
                val queryKeys = data?.data?.queryParameterNames
                // Any error_code query parameter, whatever its value, routes to onError with a
                // generic message, and the code itself goes only to the log.
                if (!queryKeys.isNullOrEmpty() && queryKeys.contains("error_code")) {
                    Timber.e("Auth query contains error: ${data?.data?.getQueryParameter("error_code")}")

                    callback?.onError("An unexpected error occurred")
                } else {
                    Timber.i("onAuthorized callback is called")
                    // Success passes the resolved key, which may be the stored fallback key.
                    callback?.onAuthorized(key, isNewUser)
                }
            }
        }
    }
}
