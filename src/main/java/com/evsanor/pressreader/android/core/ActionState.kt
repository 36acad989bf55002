package com.evsanor.pressreader.android.core

/**
 * Base class for the states of an action.
 */
sealed class ActionState
