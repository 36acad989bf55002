package com.evsanor.pressreader.android.core

import android.content.Context
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

/**
 * Reads app resources for classes that hold no Context of their own (view models, repositories),
 * so they can be given a stand-in in tests.
 */
class ResourcesManager(private val context: Context) {

    /**
     * Unlike getResourceId, a missing id throws Resources.NotFoundException here and in
     * getInteger.
     */
    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)

    /**
     * The id of the resource of the given type ("string", "drawable", ...) and name in the app's
     * package, or 0 when there is none.
     */
    fun getResourceId(type: String, name: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
