/*
 * Gson-mapped request body carrying only the isSample flag, serialized under the key isSample.
 */
package com.evsanor.pressreader.android.core.repository.model

import com.google.gson.annotations.SerializedName

data class PutMyLibraryItem(
    @SerializedName("isSample")
    val isSample : Boolean
)
