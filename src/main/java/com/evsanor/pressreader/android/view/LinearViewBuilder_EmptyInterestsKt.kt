/*
 * Fills a builder with a fixed empty-state card: an image, a title, a description capped at a
 * scaled 300 width, and a filled button, in that top-to-bottom order. The title, description and
 * button each get a fixed id, so callers can find them later, for example to replace the button's
 * click listener, which does nothing here.
 */
package com.evsanor.pressreader.android.view

import android.view.View
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.utils.ui.resolveAttributeColor

fun LinearViewBuilder.addEmptyInterests(): LinearViewBuilder {
// The title colour comes from the theme attribute feedCardTitleTextColor. If that attribute
// resolves to exactly white, addTitle falls back to the builder's textColor instead.
return addImage(R.drawable.newsfeed_recommended_card_image, bottomMargin = GlobalConfiguration.getDimensionSize(20).toInt())
    .addTitle(R.string.newsfeed_recommended_card_empty,
        topMargin = GlobalConfiguration.getDimensionSize(0).toInt(),
        bottomMargin = GlobalConfiguration.getDimensionSize(10).toInt(),
        textColor = resolveAttributeColor(context, R.attr.feedCardTitleTextColor),
        viewId = R.id.newsfeed_recommended_card_second_title)
    .addText(R.string.newsfeed_recommended_card_empty_description, bottomMargin = GlobalConfiguration.getDimensionSize(10).toInt(),
        textColor = ContextCompat.getColor(context, R.color.grey_30),
        maxWidth = GlobalConfiguration.getDimensionSize(300).toInt(),
        viewId = R.id.newsfeed_recommended_card_second_text)
    .addButton(R.string.onboarding_choose_interests, bottomMargin = GlobalConfiguration.getDimensionSize(20).toInt(),
        listener = View.OnClickListener {  },
        viewId = R.id.newsfeed_recommended_card_button)
}
