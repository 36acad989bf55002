/*
 * Holds two flags: trial eligibility and unlimited-subscription availability.
 */
package com.evsanor.pressreader.android.core.subscription

data class UserTrialEligibility(val isTrialEligible: Boolean, val isPremiumAvailable: Boolean)
