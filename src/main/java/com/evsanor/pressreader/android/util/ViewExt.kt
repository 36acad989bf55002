/*
 * Inflates layouts with this ViewGroup's context and itself as parent, so the root gets this
 * group's layout parameters, detached by default.
 */
package com.evsanor.pressreader.android.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.layoutInflater(): LayoutInflater = LayoutInflater.from(context)

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    layoutInflater().inflate(layoutRes, this, attachToRoot)
