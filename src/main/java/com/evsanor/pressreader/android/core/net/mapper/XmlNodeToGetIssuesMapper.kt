/*
 * Builds a GetIssuesResponse from an XML reply. It reads the offered in-app products and drops
 * subscriptions that have not started by the given date. It also reads the internal bundle
 * products with their period and copies the issue node's attributes, and it passes the product
 * list on only when neither an SKU nor a token was supplied.
 */
package com.evsanor.pressreader.android.core.net.mapper

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.utils.misc.Extensions
import com.evsanor.pressreader.android.utils.xml.XmlNode

import java.util.Date

import javax.inject.Inject

class XmlNodeToGetIssuesMapper @Inject constructor() {

    fun map(xmlNode: XmlNode, date: Date, sku: String?, token: String?, service: Service, includeSupplement: Boolean, skipDownload: Boolean): GetIssuesResponse {
        val products = xmlNode
                .getChild("products")
                .children
                .map {
                    IapProduct(
                            it.getAttribute("product-name"),
                            it.getAttribute("sku"),
                            it.getAttribute("is-subscription") == "1",
                            it.getAttribute("non-consumable") == "1",
                            it.getAttribute("is-renewable") == "1",
                            it.getAttribute("back-issues"),
                            it.getAttribute("internal-bundle-id"))
                }
                .filter {
                    // A subscription with a start date is kept only if the requested date is
                    // strictly after it, so a start equal to the date is dropped;
                    // non-subscriptions and products without a start date always stay.
                    if (it.isSubscription && it.subscriptionStartDate != null) {
                        date.after(it.subscriptionStartDate!!)
                    } else {
                        true
                    }
                }
        val bundles = xmlNode
                .getChild("internal-bundle-products")
                .children
                .map {
                    val id = it.getAttribute("id")
                    BundleProduct(
                            id.toInt(),
                            it.getAttribute("product-name"),
                            it.getAttribute("is-subscription") == "1",
                            it.getAttribute("non-consumable") == "1",
                            it.getAttribute("is-renewable") == "1",
                            it.getAttribute("price"),
                            BundleProduct.Period(
                                    Extensions.getIntAttrValue(it.getAttribute("issue-date-to"), 10, 1),
                                    it.getAttribute("issue-date-to-type")
                            )
                    )
                }
        val issueNode = xmlNode.getChild("issue")
        // For example, with two products left and sku and token both null the list is passed; if
        // either is set, or filtering left it empty, null is passed instead. The issue attributes
        // are copied into a new HashMap.
        return GetIssuesResponse(HashMap(issueNode.attributes), if (products.isNotEmpty() && sku == null && token == null) products else null, bundles, service, includeSupplement, skipDownload)
    }
}
