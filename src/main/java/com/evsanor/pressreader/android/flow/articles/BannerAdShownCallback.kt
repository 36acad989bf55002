/*
 * Runs when the banner ad is shown: it calls toGone on both toolbars, has the fragment run
 * loadBitmapFromView, then calls toVisible on the ad frame layout and progress view.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.databinding.ArticleDetailsViewContentBinding
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible

internal class BannerAdShownCallback(
    private val binding: ArticleDetailsViewContentBinding,
    private val fragment: ArticleFragment,
) : () -> Unit {

    override fun invoke() {
        with(binding) {
            bottomToolbar.toGone()
            toolbar.toGone()
            fragment.loadBitmapFromView()
            adFrameLayout.toVisible()
            progress.toVisible()
            // Each call sets a fresh listener on adClose, replacing any earlier one, so a tap
            // calls fragment.closeAd.
            adClose.setOnClickListener {
                fragment.closeAd()
            }
        }
    }
}
