package com.evsanor.pressreader.android.core

import android.content.Context
import com.evsanor.pressreader.android.R

/**
 * How often a title is published (Newspaper.getSchedulePeriod) or how long a bundle runs
 * (Bundle.purchasePeriod). The fixed periods are declared from the shortest to the longest, and the
 * ordinal is what bundles and intents store (-1 for none), so the order must not change.
 */
enum class Period {
    /**
     * Daily is ordinal 0 and Months is 11. An entry added anywhere but at the end shifts every
     * stored ordinal after it.
     */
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

    /**
     * The localized name of the period, as the order and subscription screens show it.
     */
    fun toString(context: Context): String = context.getString(
        when (this) {
            // The when has no else, so an added entry must get its string here before it compiles.
            Daily -> R.string.period_daily
            Weekly -> R.string.period_weekly
            BiWeekly -> R.string.period_biweekly
            Monthly -> R.string.period_monthly
            BiMonthly -> R.string.period_bimonthly
            Quarterly -> R.string.period_quarterly
            HalfYearly -> R.string.period_half_yearly
            Yearly -> R.string.period_yearly
            BiYearly -> R.string.period_biyearly
            Irregular -> R.string.period_irregular
            OneOff -> R.string.period_one_off
            Months -> R.string.period_months
        }
    )

    /**
     * fromInt(3) is Monthly and fromInt(11) is Months; fromInt(12) and fromInt(-1) are null.
     */
    companion object {
        /**
         * The period with this ordinal; null for -1 (written for no period) or any other value out
         * of range.
         */
        fun fromInt(value: Int): Period? = entries.getOrNull(value)
    }
}
