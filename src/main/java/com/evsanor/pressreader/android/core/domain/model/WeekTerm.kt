/*
 * Term for weekly billing, using the per-week price string.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.R

object WeekTerm : FeaturedProductTerm() {
    override val label = R.string.bundle_price_per_week
}
