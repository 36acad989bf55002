/*
 * Term for monthly billing, also used for unrecognised period codes.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.R

object MonthTerm : FeaturedProductTerm() {
    override val label = R.string.bundle_price_per_month
}
