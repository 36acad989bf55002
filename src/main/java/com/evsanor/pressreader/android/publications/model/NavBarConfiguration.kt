/*
 * Splits a raw JSON list of menu items into the entries shown on the navigation bar and those
 * moved behind a More entry. The companion parses the raw resource once, on first use, and caches
 * the result. Both lists are built again from that cached list on each access. Both return null
 * unless the OEM flag for the navigation bar config is set. Both read the same integer resource
 * for the bar's capacity, so together they hold every item in the config, plus one added More
 * entry.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.file.FileUtil

data class NavBarConfiguration(val items: List<MenuItem>) {
    companion object {

        /**
         * Read and parsed only on first access and kept for the process, so a change to the
         * resource is not seen until restart.
         */
        private val config: NavBarConfiguration by lazy {
            ServiceLocator.getInstance().context.resources
                .openRawResource(R.raw.app_menu)
                .use {
                    parse(FileUtil.readStream(it).toString())
                }
        }

        fun isConfigExists() = ServiceLocator.getInstance().appConfiguration.oemParams.isNavBarConfigExists

        /**
         * Empty resource text gives a configuration with no items instead of passing it to Gson.
         */
        private fun parse(json: String) =
            if (json.isEmpty()) NavBarConfiguration(emptyList())
            else {
                val type = object : TypeToken<List<MenuItem>>() {}.type
                val items: List<MenuItem> = Gson().fromJson(json, type)
                NavBarConfiguration(items)
            }

        val navBarItems: List<MenuItem>?
            get() = if (isConfigExists()) {
                val typedValue = TypedValue()
                ServiceLocator.getInstance().context.resources.getValue(R.integer.max_nav_bar_items, typedValue, true)
                // The integer resource value, resolved through references because getValue is
                // called with true; it must be at least 1, since take and drop reject a negative
                // count.
                val maxItems = typedValue.data
                mutableListOf<MenuItem>()
                    .let {
                        // One slot is reserved for the "More" entry
                        it.addAll(
                            config.items
                                .filter { !it.isFolded }
                                .take(maxItems - 1)
                        )
                        // Added even when fewer unfolded items exist than free slots; with
                        // capacity 5 and 7 unfolded items the bar gets items 1 to 4 plus this
                        // entry.
                        it.add(MenuItem(MenuItemType.MORE, null, null, null, false))
                        it
                    }
            } else null

        /**
         * Holds what the bar cannot show: with capacity 5 and 7 unfolded items, unfolded items 5
         * to 7 come first, followed by every folded item in config order.
         */
        val foldedItems: List<MenuItem>?
            get() = if (isConfigExists()) {
                val typedValue = TypedValue()
                ServiceLocator.getInstance().context.resources.getValue(R.integer.max_nav_bar_items, typedValue, true)
                val maxItems = typedValue.data
                mutableListOf<MenuItem>()
                    .let {
                        // Dropping the same count that navBarItems takes keeps the two lists from
                        // overlapping.
                        it.addAll(
                            config.items
                                .filter { !it.isFolded }
                                .drop(maxItems - 1)
                        )

                        it.addAll(
                            config.items
                                .filter { it.isFolded }
                        )
                        it
                    }
            } else null
    }
}
