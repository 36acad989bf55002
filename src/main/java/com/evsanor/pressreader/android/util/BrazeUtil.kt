/*
 * Checks whether an extras map's targeted-device entry contains "android", ignoring case; a null
 * map or missing key yields false.
 */
package com.evsanor.pressreader.android.util

private const val ANDROID_TARGET_KEY = "targeted_device"
private const val ANDROID_TARGET_VALUE = "android"

fun isForTargetDevice(extras: Map<String, String>?) = extras?.getOrDefault(ANDROID_TARGET_KEY, "")
        ?.contains(ANDROID_TARGET_VALUE, ignoreCase = true) ?: false
