package com.evsanor.pressreader.android.socialSignIn

import android.view.View
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.utils.extensions.dpToPixel

class SocialSignInResolver {

    fun resolve(url: String, webView: View) {
        // Matches by substring, so any URL containing this host text, including in a query string,
        // triggers the adjustment.
        if (url.contains("sts.campus.example")) {
            handleRoehamptonIssue(webView)
        }
    }

    // On tablets the sign-in page needs a fixed web view height
    private fun handleRoehamptonIssue(webView: View) {
        if (GlobalConfiguration.isTablet()) {
            webView.apply {
                // Converts 500dp to pixels and assigns the result as the layout height;
                // requestLayout makes the new height take effect.
                layoutParams.height = context.dpToPixel(500).toInt()
                requestLayout()
            }
        }
    }

}
