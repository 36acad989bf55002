/*
 * Two string constants whose values are the event names "swipe" and "navigate".
 */
package com.evsanor.pressreader.android.core.analytics.model

const val SWIPE = "swipe"
const val NAVIGATE = "navigate"
