/*
 * Filter event carrying only the current NewspaperFilter and an anchor view, with no option list.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterTopLevelEvent(
    val filter: NewspaperFilter,
    val anchor: View
) : FilterEvent()
