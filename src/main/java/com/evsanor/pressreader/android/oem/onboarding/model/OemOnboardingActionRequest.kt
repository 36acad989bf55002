/*
 * Defines the event that ends onboarding, carrying a destination and whether the user skipped.
 */
package com.evsanor.pressreader.android.oem.onboarding.model

import com.evsanor.pressreader.android.core.ActionEvent

sealed class OemOnboardingActionRequest : ActionEvent() {
    data class Finish(val destination: String, val isSkipped: Boolean) : OemOnboardingActionRequest()
}
