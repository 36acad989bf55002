/*
 * Builds a SimpleFragmentListener and configures it through a receiver lambda.
 */
package com.evsanor.pressreader.android.utils.extensions

fun simpleFragmentListener(block: SimpleFragmentListener.() -> Unit): SimpleFragmentListener =
    SimpleFragmentListener().also { it.block() }
