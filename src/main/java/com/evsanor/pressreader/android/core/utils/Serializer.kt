/*
 * Holds three shared Gson instances that differ only in how Date fields are handled. The general
 * one uses GsonDateAdapter, and the other two use a null-safe custom adapter, each with its own
 * date pattern.
 */
package com.evsanor.pressreader.android.core.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

object Serializer {
    @JvmStatic
    val gson: Gson = GsonBuilder().registerTypeAdapter(
        Date::class.java, GsonDateAdapter()).create()

    @JvmStatic
    val gsonBookWithLicensee: Gson = GsonBuilder().registerTypeAdapter(
        Date::class.java, GsonCustomDateAdapter("EEE MMM dd HH:mm:ss z yyyy").nullSafe()).create()

    @JvmStatic
    val gsonBookUserContent: Gson = GsonBuilder().registerTypeAdapter(
        Date::class.java, GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").nullSafe()).create()
}
