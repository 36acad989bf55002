/*
 * Builds an IssueAccessStatus from an XML reply. It reads the user's bundles that have a balance
 * and are not expired, the issue node's result code and formatted price, and the offered products.
 */
package com.evsanor.pressreader.android.core.net.mapper

import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.utils.xml.XmlNode

import javax.inject.Inject

class XmlNodeToIssueAccessStatusMapper @Inject constructor() {
    fun map(node: XmlNode): IssueAccessStatus {
        val activeBundles = node
                .getChild("user-bundles")
                .children
                .filter { it.attributes.containsKey("balance") && it.attributes["is-expired"] == "0" }
        // The balance comes from the last active bundle in document order, and is 0 when there is
        // none; a balance that is not an integer makes toInt throw.
        var balance = activeBundles
                .lastOrNull()
                ?.attributes
                ?.get("balance")?.toInt() ?: 0
        // True whenever at least one active bundle exists, whatever its balance, even 0.
        val couldPayForAd = activeBundles.isNotEmpty();
        val miiResponse = node.getChild("issue")
                .attributes["result"]
        val needSubscribeWithoutPayment = miiResponse == "0"
        val isFree = miiResponse == "10"
        val issuePrice = node.getChild("issue")
                .attributes["price-formatted"]
        val accessProducts = node.getChild("products")
                .children
                .map {
                    IapProduct(
                            it.attributes["product-name"],
                            it.attributes["sku"],
                            it.attributes["is-subscription"] == "1",
                            it.attributes["non-consumable"] == "1",
                            it.attributes["is-renewable"] == "1",
                            it.attributes["back-issues"],
                            it.attributes["internal-bundle-id"])
                }
                .toMutableList()
        return IssueAccessStatus(needSubscribeWithoutPayment, isFree, accessProducts, balance, couldPayForAd, issuePrice)
    }
}
