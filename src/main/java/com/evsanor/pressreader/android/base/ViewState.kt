/*
 * Marker type for the value a BaseViewModel holds in viewState.
 */
package com.evsanor.pressreader.android.base

interface ViewState
