package com.evsanor.pressreader.android.core.utils

import android.content.Context
import android.text.method.MovementMethod
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.ui.CustomLinkMovementMethod

class LicenseLinkMovementMethod : CustomLinkMovementMethod() {

    companion object {
        fun getInstance(context: Context): MovementMethod =
            getInstance { link -> navigateToLink(context, link) }

        private fun navigateToLink(context: Context, url: String) {
            val config = ServiceLocator.instance.appConfiguration
            val newUrl = when (url) {
                "pressreader://privacy" -> config.aboutInfo.privacyPolicyUrl
                "pressreader://terms-of-use" -> config.aboutInfo.legalUrl
                "pressreader://fair-usage" -> config.aboutInfo.fairUsage
                "pressreader://cookie-policy" -> config.aboutInfo.cookiePolicyUrl
                else -> url
            }
            // The link always opens in the external web viewer, never in the app itself.
            ServiceLocator.instance.navigationController.launchExternalWebViewer(context, newUrl)
        }
    }
}
