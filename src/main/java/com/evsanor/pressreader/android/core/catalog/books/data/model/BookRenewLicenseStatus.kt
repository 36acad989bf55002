/*
 * Lists the possible outcomes of a license renewal, and Gson maps each PascalCase JSON value to
 * its constant.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

enum class BookRenewLicenseStatus {
    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    /**
     * Gson decodes an unrecognized status string as null, even though the status field in
     * BookRenewLicense is non-null.
     */
    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED,
}
