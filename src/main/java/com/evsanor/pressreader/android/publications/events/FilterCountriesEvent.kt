/*
 * Filter event carrying the countries to choose from, the current NewspaperFilter and an anchor
 * view.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterCountriesEvent(
    val filter: NewspaperFilter,
    val countries: List<Country>,
    val anchor: View
) : FilterEvent()
