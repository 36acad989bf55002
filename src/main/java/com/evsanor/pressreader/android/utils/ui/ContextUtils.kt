/*
 * Theme and resource lookups on a Context, each returning a fallback instead of failing when
 * nothing is found, plus wrappers that Java can call.
 */
package com.evsanor.pressreader.android.utils.ui

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import timber.log.Timber

@ColorInt
fun Context.resolveAttributeColor(@AttrRes attr: Int): Int {
    val ta = theme.obtainStyledAttributes(intArrayOf(attr))
    try {
        // A theme without the attribute gives 0. Recycling in finally returns the TypedArray even
        // if reading it throws.
        return ta.getColor(0, 0)
    } finally {
        ta.recycle()
    }
}

fun Context.getResourceId(id: String, type: String): Int = try {
    // getIdentifier returns 0 for an unknown name; both that case and any exception become -1.
    resources.getIdentifier(id, type, packageName).takeIf { it != 0 } ?: run { -1 }
} catch (e: Exception) {
    Timber.e(e)
    -1
}

@AnyRes
fun Context.resolveAttributeResourceId(@AttrRes attrId: Int, @AnyRes fallbackResId: Int): Int {
    val value = TypedValue()
    // Passing resolveRefs as true follows references through to the final resource.
    return if (theme.resolveAttribute(attrId, value, true)) {
        value.resourceId
    } else {
        fallbackResId
    }
}

/**
 * The same lookups called with the context as first argument, the form Java callers use.
 */
@ColorInt
@JvmName("resolveAttributeColorOf")
fun resolveAttributeColor(context: Context, @AttrRes attr: Int): Int = context.resolveAttributeColor(attr)

/**
 * The JvmName stops this from clashing with the extension, which compiles to a static method with
 * the same parameters.
 */
@AnyRes
@JvmName("resolveAttributeResourceIdOf")
fun resolveAttributeResourceId(context: Context, @AttrRes attrId: Int, @AnyRes fallbackResId: Int): Int =
    context.resolveAttributeResourceId(attrId, fallbackResId)
