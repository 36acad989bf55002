/*
 * View helpers for hiding the soft keyboard and reading layout direction.
 */
package com.evsanor.pressreader.android.utils.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Does nothing when the view, its context or the service is null.
 */
fun View?.hideKeyboard() {
    (this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this?.windowToken, 0)
}

fun View.layoutDirection() = resources.configuration.layoutDirection
