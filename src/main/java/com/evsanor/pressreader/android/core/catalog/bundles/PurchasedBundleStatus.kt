package com.evsanor.pressreader.android.core.catalog.bundles

/**
 * Lists the states a purchased bundle can be in, starting with Unknown.
 */
enum class PurchasedBundleStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew
}
