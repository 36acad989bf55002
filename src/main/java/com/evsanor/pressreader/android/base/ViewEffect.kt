/*
 * Marker type for one-off events sent through BaseViewModel's effect channel.
 */
package com.evsanor.pressreader.android.base

interface ViewEffect
