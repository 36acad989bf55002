/*
 * Fixed eligibility result wrapping a plain flag given at construction.
 */
package com.evsanor.pressreader.android.banners

class BoolEligibilityResponse(
    override val isEligible: Boolean
) : BannerEligibilityResponse
