/*
 * Extends FilterableViewModel with observable FilterData, which bundles the category, country and
 * language lists together with optional regions information and optional top-level filter items.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.LiveData
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

interface BasePublicationsFilterableViewModel: FilterableViewModel {

    val filterLiveData: LiveData<FilterData>

    /**
     * regions and topLevelFilters may be null, so observers must handle their absence, while the
     * three catalog lists are always present.
     */
    data class FilterData(val categories: List<Category>,
                          val countries: List<Country>,
                          val languages: List<Language>,
                          val regions: RegionsInfo?,
                          val topLevelFilters: List<LocalStoreFilterAdapter.Item>?)
}
