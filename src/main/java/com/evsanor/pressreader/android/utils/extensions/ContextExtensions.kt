package com.evsanor.pressreader.android.utils.extensions

import android.content.Context
import android.content.res.Configuration

/**
 * True when the context's current configuration is landscape.
 */
fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
