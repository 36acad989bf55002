/*
 * Newspapers with equal rates compare as zero, so a stable sort such as Collections.sort keeps
 * their current order.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.Newspaper

internal class NewspaperRateComparator : Function2<Newspaper, Newspaper, Int> {
    // Higher rate first
    override fun invoke(l: Newspaper, r: Newspaper): Int {
        return r.rate.compareTo(l.rate)
    }
}
