/*
 * Stored favorite record holding only a cid string, with no conversion method.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

data class FavoriteLocalDto(
    val cid: String
)
