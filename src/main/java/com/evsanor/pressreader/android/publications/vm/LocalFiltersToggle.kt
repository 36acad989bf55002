/*
 * Forwards each toggled boolean to the view model, which rebuilds local filter data.
 */
package com.evsanor.pressreader.android.publications.vm

class LocalFiltersToggle(
    private val model: PublicationsHubViewModel
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.buildLocalFiltersData(value)
    }
}
