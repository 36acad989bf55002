/*
 * Reports whether any of the user's bundles covers one of the given title ids and also qualifies,
 * meaning it is active and, when requireSubscription is set, a subscription product; the first
 * such bundle ends the search with true.
 */
@file:JvmName("UserBundleProductKt")

package com.evsanor.pressreader.android.core.purchase

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.hasTitleInBundles

fun List<UserBundleProduct>.haveAnyTitleInActiveBundles(cids: List<String>,
                                                        requireSubscription: Boolean,
                                                        bundles: List<Bundle>?): Boolean {
    bundles@ for (bundle in this) {
        when {
            bundle.bundleItems.isNotEmpty() -> {
                if (bundle.bundleItems.firstOrNull { b -> cids.any { it == b.cid } } == null) {
                    continue@bundles
                }
            }
            // A bundle with no listed items falls back to the check over the catalog bundles list
            // instead, and a null list means that bundle cannot match.
            bundles == null || !bundles.hasTitleInBundles(cids, requireSubscription) -> continue@bundles
        }
        if (!bundle.isActive() || (requireSubscription && !bundle.bundleProduct.isSubscription)) {
            continue@bundles
        }

        return true
    }

    return false
}
