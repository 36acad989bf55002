/*
 * Filter event carrying the languages to choose from, the current NewspaperFilter and an anchor
 * view.
 */
package com.evsanor.pressreader.android.publications.events

import android.view.View

import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterLanguagesEvent(
    val filter: NewspaperFilter,
    val languages: List<Language>,
    val anchor: View
) : FilterEvent()
