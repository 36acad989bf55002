package com.evsanor.pressreader.android.utils.di

import android.content.Context

/**
 * The first step of building the ServiceLocator, run before AppConfiguration and the other static
 * helpers are initialised. Nothing in the tree needs setting up before them, so it keeps no state.
 */
@Suppress("UNUSED_PARAMETER")
fun init(context: Context) {
}
