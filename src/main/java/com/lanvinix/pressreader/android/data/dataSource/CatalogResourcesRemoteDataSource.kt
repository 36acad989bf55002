/*
 * Declares a source of catalog image base URLs. They are exposed as state flows that init fills,
 * alongside URLs derived from them.
 */
package com.lanvinix.pressreader.android.data.dataSource

import kotlinx.coroutines.flow.StateFlow

interface CatalogResourcesRemoteDataSource {

    val thumbnailUrl: StateFlow<String?>

    val imageUrl: StateFlow<String?>

    suspend fun init()

    fun getCountryImageUrl(iso: String): String

    fun getDownloadUrl(): String?
}
