/*
 * Term for three-month billing, using the per-quarter price string.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.R

object QuarterTerm : FeaturedProductTerm() {
    override val label = R.string.bundle_price_per_quarter
}
