/*
 * Builds and sends account requests for a service: a profile lookup, split into building the
 * request and sending it, and a credit-card update that is built and sent in one call. Each
 * request is a DqRequest holding the service's activation info, a request type string and an XML
 * fragment as its body. Every send goes through the shared DqRequestHelper and comes back as an
 * RxJava Single. The card update builds its XML from device details in GeneralAppInfo, the
 * service's numbers and the caller's key-value pairs, then wraps it all in one authentication
 * element.
 */
package com.evsanor.pressreader.android.core.net.datasource

import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.network.config.GeneralAppInfo
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper
import com.evsanor.pressreader.android.registration.AccountUpdateData
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserDataSource @Inject constructor(
    private val requestHelper: DqRequestHelper,
    private val generalInfo: GeneralAppInfo
) {
    /**
     * Sends the request unchanged, so callers prepare it with buildGetUserSocialProfileRequest
     * first.
     */
    fun getUserSocialProfile(
        request: DqRequest
    ): Single<DqResponse> = requestHelper.sendRequestAsync(request)

    fun buildGetUserSocialProfileRequest(
        service: Service,
        additionalInfo: Boolean,
    ): DqRequest {
        // With additionalInfo false the body is an empty fragment, so the request carries only its
        // type and activation info.
        val getAdditionalInfo = if (additionalInfo) {
            "<get-additional-info>1</get-additional-info>"
        } else {
            ""
        }

        return DqRequest(service.dqActivationInfo, "get-user-profile", getAdditionalInfo)
    }

    fun updateCreditCard(
        service: Service,
        updateData: AccountUpdateData,
        isForTrial: Boolean,
    ): Single<DqResponse> {
        val data = buildString {
            append(
                xmlTagPattern(
                    "device-username",
                    TextUtils.htmlEncode(generalInfo.deviceUserName)
                )
            )
            append(
                xmlTagPattern(
                    "carrier-id",
                    TextUtils.htmlEncode(generalInfo.networkOperatorName)
                )
            )
            append(
                xmlTagPattern(
                    "client-number",
                    generalInfo.clientNumber.toString()
                )
            )
            append(
                xmlTagPattern(
                    "activation-number",
                    service.activationNumber.toString()
                )
            )
            // Keys are written as given while values are HTML-encoded, so the pair ("name", "A&B")
            // becomes <name>A&amp;B</name>.
            for (p in updateData.updateData) {
                append(xmlTagPattern(p.first, TextUtils.htmlEncode(p.second)))
            }
            if (isForTrial) {
                append(xmlTagPattern("is-for-trial", "1"))
            }
            append(xmlTagPattern("checkout-challenge-support", "1"))

            // Here toString() returns the builder's own text, so every element appended above ends
            // up nested inside one authentication element.
            val authentication = xmlTagPattern(
                "authentication",
                toString()
            )

            val request = DqRequest(
                service.dqActivationInfo,
                "update-credit-card",
                authentication,
                appendAuthInfo = false
            )

            // buildString is inline, so this return exits updateCreditCard directly with the
            // Single.
            return requestHelper.sendRequestAsync(request)
        }
    }

    companion object {
        private fun xmlTagPattern(node: String, value: String): String =
            "<" + node + ">" + value + "</" + node + ">"
    }
}
