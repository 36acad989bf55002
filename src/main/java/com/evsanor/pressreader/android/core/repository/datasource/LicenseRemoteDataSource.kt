/*
 * Requests a license for a book's content from the book service. createLicense first checks the
 * service URL. It then POSTs the client number as the device key to that content's license
 * endpoint, and the shared Serializer Gson turns the JSON reply into a License.
 */
package com.evsanor.pressreader.android.core.repository.datasource

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.Serializer
import io.reactivex.Single

class LicenseRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val generalInfo: GeneralInfo
){
    companion object {
        private const val KEY_DEVICE_KEY = "deviceKey"
    }

    /**
     * The URL check runs inside flatMap when the Single is subscribed, so an empty URL reaches the
     * subscriber as onError and no request is sent.
     */
    fun createLicense(bookContentId: String) = Single.just(ResourceUrl.BOOK_SERVICES.url)
            .flatMap {
                if (it.isEmpty()) {
                    Single.error(Exception("Book service url is empty"))
                } else {
                    val url = "v1/content/$bookContentId/license"
                    // The client number is sent as its string form under the deviceKey property.
                    val requestBody = JsonObject().apply { addProperty(KEY_DEVICE_KEY, generalInfo.clientNumber.toString()) }
                    JsonRequestHelper(
                            it,
                            serviceManager.primaryService,
                            url)
                            .setRequestBody(requestBody)
                            .post()
                }
            }
                .map { toLicense(it) }

    private fun toLicense(json: JsonElement) = Serializer.gson.fromJson(json, License::class.java)
}
