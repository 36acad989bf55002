/*
 * Action state carrying the successful result value in data.
 */
package com.evsanor.pressreader.android.core

data class Success<T>(val data: T) : ActionState()
