/*
 * Sorts the given list in place, highest rate first. The list must be mutable at runtime, or
 * sorting throws.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.Newspaper

import java.util.Collections

internal object NewspaperListSorter : Function1<List<Newspaper>, Unit> {
    override operator fun invoke(list: List<Newspaper>) {
        val comparator = NewspaperRateComparator()
        Collections.sort(list) { l, r -> comparator(l, r) }
    }
}
