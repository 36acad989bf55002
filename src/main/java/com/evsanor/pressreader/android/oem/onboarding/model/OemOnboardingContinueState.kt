package com.evsanor.pressreader.android.oem.onboarding.model

/**
 * The continue control is either active or inactive, each carrying edit mode, or invisible.
 */
sealed class OemOnboardingContinueState {
    data class Active(val isEditMode: Boolean) : OemOnboardingContinueState()
    /**
     * Inactive is not a data class, so two instances are equal only if they are the same object.
     */
    class Inactive(val isEditMode: Boolean) : OemOnboardingContinueState()
    object Invisible : OemOnboardingContinueState()
}
