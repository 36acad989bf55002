package com.evsanor.pressreader.android.core

/**
 * [ActionState] that contains error details
 */
data class Error<T>(
        val error: T
) : ActionState()
