/*
 * Marker type for inputs a BaseViewModel passes to handleAction.
 */
package com.evsanor.pressreader.android.base

interface ViewAction
