/*
 * Filter event with the same fields as FilterCategoriesEvent; as a separate class, receivers can
 * tell custom categories apart by type.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class FilterCustomCategoriesEvent(
    val filter: NewspaperFilter,
    val categories: List<HubItem.Category>,
    val anchor: View
) : FilterEvent()
