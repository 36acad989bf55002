/*
 * Data-class event wrapping a BundlePurchaseStatus, compared by that status.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.catalog.bundles.BundlePurchaseStatus

data class BundlePurchased(val status: BundlePurchaseStatus)
