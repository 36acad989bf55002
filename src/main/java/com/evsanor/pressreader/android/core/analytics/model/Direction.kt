/*
 * Two string constants whose values are the direction names "left" and "right".
 */
package com.evsanor.pressreader.android.core.analytics.model

const val LEFT = "left"
const val RIGHT = "right"
