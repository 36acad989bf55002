/*
 * Sort choices for Section and SubConfig, matched to JSON by annotated lowercase names.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Sort {
    @SerializedName("rate") Rate,
    @SerializedName("alpha") Alpha,
    @SerializedName("date") Date,
    @SerializedName("order") Order
}
