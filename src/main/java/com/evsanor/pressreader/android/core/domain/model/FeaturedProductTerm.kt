/*
 * Maps billing period codes to one of five term objects, each exposing a string resource id as its
 * label.
 */
package com.evsanor.pressreader.android.core.domain.model

sealed class FeaturedProductTerm {
    abstract val label: Int

    companion object {
        /**
         * Any code not listed, such as "P2W", falls back to MonthTerm.
         */
        fun parse(value: String): FeaturedProductTerm {
            return when (value) {
                "P1W" -> WeekTerm
                "P1M" -> MonthTerm
                "P3M" -> QuarterTerm
                "P6M" -> HalfYearTerm
                "P1Y" -> YearTerm
                else -> MonthTerm
            }
        }
    }
}
