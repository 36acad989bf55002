/*
 * Runs when the banner ad has loaded: it calls toGone on the progress view and toVisible on both
 * the ad frame and its close button.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.databinding.ArticleDetailsViewContentBinding
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible

internal class BannerAdLoadedCallback(
    private val binding: ArticleDetailsViewContentBinding,
) : () -> Unit {

    override fun invoke() {
        with(binding) {
            progress.toGone()
            adFrame.toVisible()
            adClose.toVisible()
        }
    }
}
