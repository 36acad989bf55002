/*
 * Saves the night-edition publication list as one Gson JSON string under the "data" key of the
 * private "NightEditionStorage" preferences, and reads it back. save uses apply, so the disk write
 * completes asynchronously.
 */
package com.evsanor.pressreader.android.core.catalog

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

class NightEditionStorage @Inject constructor(
    private val context: Context,
    private val gson: Gson
) {
    fun save(data: List<CustomCatalogXmlLoader.Publication>) {
        val sp = context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE)
        with(sp.edit()) {
            putString("data", gson.toJson(data))
            apply()
        }
    }

    /**
     * Calls func only when a string is stored and parses to a non-null list; otherwise it does
     * nothing.
     */
    fun load(func: (data: List<CustomCatalogXmlLoader.Publication>) -> Unit) {
        val sp = context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE)
        sp.getString("data", null)?.let {
            val type = object : TypeToken<List<CustomCatalogXmlLoader.Publication>>() {}.type
            gson.fromJson<List<CustomCatalogXmlLoader.Publication>>(
                it, type
            )?.let(func)
        }
    }
}
