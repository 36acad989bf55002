/*
 * Marker event with no data, signalling that onboarding has finished.
 */
package com.evsanor.pressreader.android.core.events

class OnboardingFinishedEvent
