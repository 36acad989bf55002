/*
 * Asks the subscriptions trial eligibility endpoint whether a trial is available, parses the JSON
 * answer into a TrialEligibilityResponse and stores it on the Service it was asked for. The
 * no-argument call uses the ServiceManager's primary service, and both routes share the same
 * request, parse, store and fallback steps.
 */
package com.evsanor.pressreader.android.core.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

import io.reactivex.Single

import javax.inject.Inject

class TrialEligibilityService @Inject constructor(private val serviceManager: ServiceManager) {

    fun eligible(): Single<TrialEligibilityResponse> {
        val service = serviceManager.primaryService
        return eligible(service)
    }

    /**
     * service may be null; it is passed on to JsonRequestHelper unchanged, and the safe call below
     * then skips storing the result.
     */
    fun eligible(service: Service?): Single<TrialEligibilityResponse> {
        return isEligible(service)
            .map { element ->
                Gson().fromJson(
                    element,
                    TrialEligibilityResponse::class.java
                ).apply {
                    // The result is stored only after a successful parse.
                    service?.trialEligibility = this
                }
            }
            .onErrorReturnItem(TrialEligibilityResponse())
    }

    private fun isEligible(service: Service?): Single<JsonElement> {
        return JsonRequestHelper(service, "subscriptions/trial/eligibility").get()
    }
}
