/*
 * Defines what a sign-in provider supplies: resources for its sign-in and onboarding buttons,
 * login and permission requests that report through a callback, and entry points for forwarded
 * activity and permission results, with sub-callbacks for dialog dismissal and library-card
 * linking.
 */
package com.evsanor.pressreader.android.socialSignIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.Disposable

interface SocialSingInProvider {

    val id: String
    val title: String
    val iconResource: Int
    val colorResource: Int
    val textColorResource: Int
    val borderColorResource: Int

    val onboardingTitle:String
    val onboardingIconResource: Int
    val onboardingColorResource: Int

    /**
     * Unlike the other properties this is mutable, so callers can change which provider is primary
     * after it is created.
     */
    var isPrimary: Boolean

    fun getContentDescription(context: Context): String

    /**
     * Both request methods may return null; a returned Disposable lets the caller cancel the
     * pending work.
     */
    fun requestLogin(activity: Activity, service: Service, linkToAccount: Boolean, command: String?, callback: SocialSingInProviderCallback): Disposable?
    fun requestPermission(activity: Activity, service: Service, callback: SocialSingInProviderCallback): Disposable?
    fun processSocialSignInResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult()

    interface SocialSingInProviderCallback {
        fun onAuthorized(authKey: String, isUserNew: Boolean)
        fun onError(message: String)
    }

    interface ExtendedSocialSingInProviderCallback : SocialSingInProviderCallback {
        fun onDialogDismissed()
    }

    interface LibraryLinkProviderCallback : SocialSingInProviderCallback {
        fun onLibraryCardLinked()
    }
}
