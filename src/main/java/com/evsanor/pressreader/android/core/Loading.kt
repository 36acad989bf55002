package com.evsanor.pressreader.android.core

/**
 * [ActionState] of an action that is running.
 */
object Loading : ActionState()
