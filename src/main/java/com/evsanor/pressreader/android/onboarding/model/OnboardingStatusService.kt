/*
 * Wraps the "onboarding" endpoint: a GET reads the status and a PUT writes it, each against the
 * given service or else the primary one. Reads turn bad bodies and failed requests into UNKNOWN.
 * Writes pass their errors on after retrying.
 */
package com.evsanor.pressreader.android.onboarding.model

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

import io.reactivex.Single

class OnboardingStatusService {

    fun getOnboardingStatus(service: Service? = null, token: String? = null): Single<OnboardingStatus> {
        val r = service ?: ServiceLocator.getInstance().serviceManager.primaryService
        return JsonRequestHelper(r, "onboarding")
                .setToken(token)
                .get()
                .map {
                    // Any body that is not an object with a status field stays UNKNOWN; e.g.
                    // {"status":1} gives COMPLETED and {"status":7} gives UNKNOWN.
                    var status = OnboardingStatus.UNKNOWN
                    if (it.isJsonObject) {
                        with(it.asJsonObject) {
                            if (has("status")) {
                                val value = get("status").asInt
                                status = OnboardingStatus.valueOf(value)
                            }
                        }
                    }
                    status
                }
                .retry(3)
                .onErrorReturnItem(OnboardingStatus.UNKNOWN)
    }

    fun saveOnboardingStatus(status: OnboardingStatus, service: Service? = null): Single<JsonElement> {
        val r = service ?: ServiceLocator.getInstance().serviceManager.primaryService
        val requestBody = JsonHelper.JsonBuilder()
                .add("status", status.value)
                .build()

        // No token is set here, unlike reads, so the write uses whatever the service itself
        // authenticates with.
        return JsonRequestHelper(r, "onboarding")
                .setRequestBody(requestBody)
                .put()
                .retry(3)
    }

}
