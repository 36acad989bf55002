package com.evsanor.pressreader.android.publications.vm

import android.Manifest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import java.util.Date

class PublicationsHubViewModel(
    private val permissionHelperWrapper: PermissionHelperWrapper
) : ViewModel(), BasePublicationsFilterableViewModel {

    companion object

    interface ViewEffect {
        data class OnSearchClicked(val filter: NewspaperFilter) : ViewEffect
        data class OnFilterClicked(val filter: NewspaperFilter) : ViewEffect
        data class HotzoneStatusChanged(val status: Status) : ViewEffect
        /**
         * Not a data class, so two requests with the same permissions do not compare equal.
         */
        class RequestPermissions(val permissions: Set<Permission>) : ViewEffect
        data class OpenFreeTrial(val eligible: Boolean, val isPremium: Boolean) : ViewEffect
        data class OpenOrder(val filter: NewspaperFilter?, val cid: String, val date: Date? = null) : ViewEffect
        data class OpenDocument(val document: FeaturedContentEntity.Document) : ViewEffect
        data class OpenProduct(val productId: String, val showPurchasedDialog: Boolean) : ViewEffect
        data class OpenDeepLink(val url: String, val link: DeepLinkItem?) : ViewEffect
    }

    data class LocalStoreFilters(val newspaperFilter: NewspaperFilter, val items: List<LocalStoreFilterAdapter.Item>)

    /**
     * Passed to getFilterButtons to pick the button set.
     */
    private var unlimitedMode = false

    override val filterLiveData: MutableLiveData<FilterData> = MutableLiveData()

    private lateinit var localStoreFilters: Resource<LocalStoreFilters>

    /**
     * Throws if localStoreFilters has not been assigned yet, because it is lateinit; nothing
     * happens when the resource holds no data.
     */
    internal fun buildLocalFiltersData(isBooksAvailable: Boolean) {
        localStoreFilters.data()?.let { initFilter ->
            setUnlimitedMode()

            // Evicts the cached entry for this filter first, so the buttons below are built fresh
            // for the current mode and books flag.
            LocalStoreMainRepository.getInstance().evict(initFilter.newspaperFilter)
            LocalStoreMainRepository.getInstance()
                .getFilterButtons(unlimitedMode, initFilter.newspaperFilter, isBooksAvailable)
                .orEmpty()
                .apply {
                    // An empty button list keeps the previous filters and leaves the LiveData
                    // untouched.
                    if (isNotEmpty()) {
                        localStoreFilters = Resource.Loaded(
                            LocalStoreFilters(initFilter.newspaperFilter, this)
                        )
                        // Posts only when a FilterData is already present; the filters are
                        // replaced and the other fields are kept.
                        filterLiveData.value?.let {
                            filterLiveData.postValue(it.copy(filters = this))
                        }
                    }
                }
        }
    }

    /**
     * This only ever switches unlimited mode on. Nothing here switches it back off, so it stays on
     * for the life of this ViewModel.
     */
    private fun setUnlimitedMode() {
        if (isHotspotActive()) {
            unlimitedMode = true
        }
    }

    private fun hasFineLocationPermission() = permissionHelperWrapper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

}
