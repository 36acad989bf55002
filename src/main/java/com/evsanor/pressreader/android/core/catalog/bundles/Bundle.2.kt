package com.evsanor.pressreader.android.core.catalog.bundles

/**
 * True if some active bundle covers all titles or lists one of the cids; when requireSubscription
 * is false, non-subscription bundles count too.
 */
fun List<Bundle>.hasTitleInBundles(cids: List<String>, requireSubscription: Boolean): Boolean = any { bundle ->
    bundle.isActive() && (!requireSubscription || bundle.isSubscription()) && (bundle.hasAllCids() || bundle.includesCid(cids.toTypedArray()))
}

fun List<Bundle>.filterByCids(cids: List<String>): List<Bundle> = filter { bundle ->
    val isBundlePackage = (bundle.appProductId != null) && bundle.hasAllCids()
    val includesTitle = bundle.includesCid(cids.toTypedArray())
    isBundlePackage or includesTitle
}
