/*
 * Loads the thumbnail and image base URLs from the client config of the preferred service and
 * publishes them through two state flows, which start as null. init must run before
 * getCountryImageUrl gives a usable URL, because that method reads the current image base.
 * getDownloadUrl does not depend on init; it reads the shared SmartFlowConfig instance.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CatalogResourcesRemoteDataSourceImpl @Inject constructor(
    private val serviceManager: ServiceManager
) : CatalogResourcesRemoteDataSource {

    private val _thumbnailUrl = MutableStateFlow<String?>(null)
    override val thumbnailUrl: StateFlow<String?> = _thumbnailUrl

    private val _imageUrl = MutableStateFlow<String?>(null)
    override val imageUrl: StateFlow<String?> = _imageUrl

    /**
     * Fetches the thumbnail base first and then the image base, one after the other. With no
     * preferred service, both flows are set to null.
     */
    override suspend fun init() {
        _thumbnailUrl.value = fetchThumbnailUrl()
        _imageUrl.value = fetchImagesUrls()
    }

    // blocks the calling thread until the client config answers
    private suspend fun fetchThumbnailUrl(): String? {
        return serviceManager.preferredService?.let {
            ClientConfigService.getThumbnailUrl(it).blockingGet()
        }
    }

    // blocks the calling thread until the client config answers
    private suspend fun fetchImagesUrls(): String? {
        return serviceManager.preferredService?.let {
            ClientConfigService.getImagesUrls(it).blockingGet()
        }
    }

    /**
     * For iso "de", this appends "flags/countries/48/de.png" to the current image base.
     */
    override fun getCountryImageUrl(iso: String): String {
        return imageUrl.value + "flags/countries/48/$iso.png"
    }

    override fun getDownloadUrl(): String? {
        return SmartFlowConfig.getInstance().value?.downloadUrl
    }
}
