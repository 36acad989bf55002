package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.content.Context
import com.evsanor.pressreader.android.accounts.thirdparty.R

/**
 * Display names come from string resources and are resolved once, with the context given at
 * construction.
 */
class Library(context: Context) : GenericSocialSignIn(
        "library",
        context.getString(R.string.auth_library),
        context.getString(R.string.onboarding_authorization_library),
        true
) {
    /**
     * The same icon and color resources are used by Guardian.
     */
    override fun getIconResource(): Int = R.drawable.ic_library
    override fun getOnboardingIconResource(): Int = R.drawable.ic_library_id_icon
    override fun getColorResource(): Int = R.color.library_login_bg
    override fun getBorderColorResource(): Int = R.color.library_login_bg
    override fun getTextColorResource(): Int = R.color.colorOnPrimary
    override fun getOnboardingColorResource(): Int = R.color.library_color
    override fun getContentDescription(context: Context): String = context.getString(R.string.onboarding_authorization_library_content_description)
}
