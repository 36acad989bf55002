package com.evsanor.pressreader.android.oem.onboarding.model

/**
 * Lists the onboarding screens, each with a fixed integer value.
 */
enum class OemOnboardingScreen(val value: Int) {
    Publications(0), PublicationsSearch(1);
}
