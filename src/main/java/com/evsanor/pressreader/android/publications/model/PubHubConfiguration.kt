/*
 * Describes which home and explorer sections are shown, each with a section type, a sort order and
 * display flags. There is a built-in default list. Two raw resources are also parsed lazily, and
 * each is read only once. getPubHubConfiguration picks the explorer resource in smart edition mode
 * and the default otherwise. isPromoteLocals looks up a flag in whichever configuration is in use.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.file.FileUtil

data class PubHubConfiguration(val items: List<Section>) {

    companion object {

        /**
         * Fixed section order used outside smart edition; the category buttons section is the only
         * one that hides its title.
         */
        val default: PubHubConfiguration =
            PubHubConfiguration(
                listOf(
                    Section(type = Type.CoBrandingBanner),
                    Section(type = Type.Recommended, sort = Sort.Order),
                    Section(type = Type.HotSpot, sort = Sort.Order),
                    Section(type = Type.MyPublications, sort = Sort.Date),
                    Section(type = Type.TopNewspapers, sort = Sort.Rate),
                    Section(type = Type.TopMagazines, sort = Sort.Rate),
                    Section(type = Type.Books, sort = Sort.Rate),
                    Section(type = Type.LinkedServices, sort = Sort.Alpha),
                    Section(type = Type.RecentlyRead, sort = Sort.Date),
                    Section(type = Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                    Section(type = Type.Categories, sort = Sort.Rate),
                )
            )

        /**
         * Parsed from its raw resource on first access and cached from then on.
         */
        val oem_home: PubHubConfiguration by lazy {
            ServiceLocator.getInstance().context.resources
                .openRawResource(R.raw.home_config)
                .use {
                    parse(FileUtil.readStream(it).toString())
                }
        }

        val oem_explorer: PubHubConfiguration by lazy {
            ServiceLocator.getInstance().context.resources
                .openRawResource(R.raw.pubhub_config)
                .use {
                    parse(FileUtil.readStream(it).toString())
                }
        }

        /**
         * Accepts one section object or an array of sections. Only the first character is checked,
         * so "{...}" becomes a one-item list, anything else is read as an array, and empty text
         * gives no sections.
         */
        fun parse(json: String) =
            if (json.isEmpty())
                PubHubConfiguration(emptyList())
            else if (json.startsWith("{")) {
                val item: Section = Gson().fromJson(json, Section::class.java)
                PubHubConfiguration(listOf(item))
            } else {
                val type = object : TypeToken<List<Section>>() {}.type
                val items: List<Section> = Gson().fromJson(json, type)
                PubHubConfiguration(items)
            }

        fun getPubHubConfiguration(): PubHubConfiguration {
            return if (ServiceLocator.getInstance().appConfiguration.appMode.isSmartEdition) oem_explorer
            else default
        }

        /**
         * Uses the first section of the given type; returns false when the active configuration
         * has no section of that type.
         */
        fun isPromoteLocals(type: Type): Boolean {
            return getPubHubConfiguration().items
                .find { it.type == type }
                ?.promoteLocals
                ?: false
        }
    }
}
