/*
 * Describes email as a sign-in option by supplying a fixed id and fixed string, drawable and
 * colour resources. The titles are resolved from the constructor's context when the object is
 * built, while the content description uses the context passed into each call. Its login and
 * permission requests return null and never call the callback, and the permission-result and
 * sign-in-result hooks do nothing.
 */
package com.evsanor.pressreader.android.accounts.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import io.reactivex.disposables.Disposable

class Email(private val context: Context) : SocialSingInProvider {
    /**
     * This is the only mutable member. It starts false and is left for callers to set.
     */
    override var isPrimary: Boolean = false

    override val id: String = "email"
    override val title = context.getString(R.string.onboarding_authorization_email)
    override val onboardingTitle: String = context.getString(R.string.onboarding_authorization_email)
    override val iconResource: Int = R.drawable.ic_mail_icon
    override val colorResource: Int = R.color.email_color
    override val onboardingIconResource: Int = R.drawable.ic_mail_icon
    override val onboardingColorResource: Int = R.color.email_color
    override val borderColorResource: Int = R.color.email_color
    override val textColorResource: Int = R.color.colorOnPrimary

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.onboarding_authorization_email_content_description)
    }

    override fun requestLogin(
        activity: Activity,
        service: Service,
        linkToAccount: Boolean,
        command: String?,
        callback: SocialSingInProvider.SocialSingInProviderCallback
    ): Disposable? {
        // A null Disposable means callers have nothing to dispose for this provider.
        return null
    }

    override fun requestPermission(
        activity: Activity,
        service: Service,
        callback: SocialSingInProvider.SocialSingInProviderCallback
    ): Disposable? {
        return null
    }

    override fun onRequestPermissionsResult() {

    }

    override fun processSocialSignInResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
