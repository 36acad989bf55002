/*
 * Defines the "library" sign-in provider as a plain GenericSocialSignIn. Its label and onboarding
 * text come from string resources, which are resolved once when the object is constructed, and it
 * supplies its own icon and color resources.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.content.Context
import com.evsanor.pressreader.android.accounts.thirdparty.R

class Library(context: Context) : GenericSocialSignIn(
        "library",
        context.getString(R.string.auth_library),
        context.getString(R.string.onboarding_authorization_library),
        true
) {
    override val iconResource: Int = R.drawable.ic_library
    override val onboardingIconResource: Int = R.drawable.ic_library_id_icon
    override val colorResource: Int = R.color.library_login_bg
    override val borderColorResource: Int = R.color.library_login_bg
    override val textColorResource: Int = R.color.colorOnPrimary
    override val onboardingColorResource: Int = R.color.library_color
    /**
     * Unlike Guardian's fixed text, this content description is a localized string resource.
     */
    override fun getContentDescription(context: Context): String = context.getString(R.string.onboarding_authorization_library_content_description)
}
