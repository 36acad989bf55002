/*
 * Filter event carrying the regions info to choose from, the current NewspaperFilter and an anchor
 * view.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class FilterRegionInfoEvent(
    val filter: NewspaperFilter,
    val regionsInfo: RegionsInfo,
    val anchor: View
) : FilterEvent()
