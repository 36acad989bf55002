/*
 * Contract for a banner eligibility result exposing a single yes-or-no flag.
 */
package com.evsanor.pressreader.android.banners

interface BannerEligibilityResponse {
    val isEligible: Boolean
}
