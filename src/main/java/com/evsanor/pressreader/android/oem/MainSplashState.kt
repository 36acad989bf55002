/*
 * Four splash states for the main screen; their declaration order fixes the ordinal values.
 */
package com.evsanor.pressreader.android.oem

enum class MainSplashState {
    Loading, Authorization, GDPR, Closed
}
