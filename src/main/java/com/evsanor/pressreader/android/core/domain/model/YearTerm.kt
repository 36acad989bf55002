/*
 * Term for yearly billing, using the per-year price string.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.R

object YearTerm : FeaturedProductTerm() {
    override val label = R.string.bundle_price_per_year
}
