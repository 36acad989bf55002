/*
 * Builds a country flag image URL: it takes the first online service, asks ClientConfigService for
 * its image base URLs, and appends a path whose pixel size follows the screen density.
 */
package com.evsanor.pressreader.android.core.graphics

import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.Single

class CountryImageUriBuilder {

    fun getCountryFlagUri(country: Country): Single<String> = with(ServiceLocator.getInstance()) {
        val onlineService =
            serviceReachability.getOnlineServices(true).firstOrNull()
        val imagesUrls = ClientConfigService.getImagesUrls(onlineService)

        imagesUrls.map { baseUrl ->
            baseUrl + getUrlParams(size, country.isoCode)
        }
    }

    private fun getUrlParams(size: Int, iso: String): String {
        // Example: size 64 and iso "de" give "flags/countries/64/de.png".
        return "flags/countries/$size/$iso.png"
    }

    private val size: Int
        get() {
            return when {
                GlobalConfiguration.DPI >= 3 -> 96
                GlobalConfiguration.DPI >= 2 -> 64
                // Example: DPI 1.5 gives 48, DPI 1 on a tablet also gives 48, and DPI 1 on a phone
                // gives 32.
                GlobalConfiguration.DPI > 1 || GlobalConfiguration.isTablet() -> 48
                else -> 32
            }
        }

}
