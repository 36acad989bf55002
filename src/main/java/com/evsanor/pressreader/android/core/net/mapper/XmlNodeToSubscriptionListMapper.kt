/*
 * Turns each child of the given XML node into a Subscription by copying the text of fixed child
 * elements and converting "1" flags to booleans. When a promo-info element is present, it also
 * builds a promo campaign from that element's attributes.
 */
package com.evsanor.pressreader.android.core.net.mapper

import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.utils.xml.XmlNode

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class XmlNodeToSubscriptionListMapper @Inject constructor() {

    fun map(xmlNode: XmlNode): List<Subscription> {
        return xmlNode.getChildren()
                .map {
                    Subscription().apply {
                        id = it.getChild("product-id").value
                        name = it.getChild("subscription-name").value
                        price = it.getChild("price").value
                        additionalIssuesPrice = it.getChild("additional-issue-price").value
                        issueBalance = it.getChild("issue-balance").value
                        alerts = it.getChild("max-monitoring-alerts").value
                        backIssues = it.getChild("back-issues").value
                        autoDownloads = it.getChild("max-auto-downloads").value
                        readingMap = it.getChild("reading-map-option").value
                        // Flags are true only for the exact text "1"; "true", "yes" or an empty
                        // value all give false.
                        autoRenewed = it.getChild("is-renewed").value == "1"
                        printSubscription = it.getChild("is-print-subscription").value == "1"
                        setFeatured(it.getChild("is-featured").value == "1")
                        setPopular(it.getChild("is-popular").value == "1")
                        // Only promo-info is checked for presence; every other child used above is
                        // read without a check.
                        if (it.hasChild("promo-info")) {
                            val promoInfo = it.getChild("promo-info")
                            // Inside this nested apply, id and price refer to the PromoCampaign,
                            // not to the outer Subscription.
                            promoCampaign = PromoCampaign().apply {
                                // Integer.parseInt throws NumberFormatException if duration is
                                // missing or not a whole number, which fails the whole list.
                                duration = Integer.parseInt(promoInfo.getAttribute("duration"))
                                id = promoInfo.getAttribute("product-id")
                                price = promoInfo.getAttribute("price")
                            }
                        }
                    }
                }
                .toList()
    }

}
