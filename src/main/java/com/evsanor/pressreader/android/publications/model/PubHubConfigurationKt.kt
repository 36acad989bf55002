/*
 * Maps section sort orders onto catalog filter sort types, exposed to Java under this name.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType(): NewspaperFilter.SortType =
    when (this) {
        Sort.Rate -> NewspaperFilter.SortType.Rate
        // Alphabetical sorting corresponds to sorting by title in the catalog filter.
        Sort.Alpha -> NewspaperFilter.SortType.Title
        Sort.Order -> NewspaperFilter.SortType.Order
        Sort.Date -> NewspaperFilter.SortType.Date
    }
