package com.evsanor.pressreader.android.core

/**
 * How often a title is published (Newspaper.getSchedulePeriod) or how long a bundle runs
 * (Bundle.purchasePeriod). The fixed periods are declared from the shortest to the longest, and the
 * ordinal is what bundles and intents store (-1 for none), so the order must not change.
 */
enum class Period {
    Daily,
    Weekly,
    BiWeekly,
    Monthly,
    BiMonthly,
    Quarterly,
    HalfYearly,
    Yearly,
    BiYearly,
    Irregular,
    OneOff,

    /** A bundle length in months that matches none of the fixed periods. */
    Months;

    companion object {
        /**
         * The period with this ordinal; null for -1 (written for no period) or any other value out
         * of range.
         */
        fun fromInt(value: Int): Period? = entries.getOrNull(value)
    }
}
