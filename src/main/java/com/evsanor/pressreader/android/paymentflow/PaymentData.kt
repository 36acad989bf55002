/*
 * Groups plans, user fields and the issues response, and derives featuredProducts at construction,
 * which can remove the premium product from the response's iapProducts and iapProductSkus. Because
 * featuredProducts is not a constructor parameter, it is left out of equals and hashCode.
 */
package com.evsanor.pressreader.android.paymentflow

import android.util.SparseArray
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.domain.model.PremiumProductInfo
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.Subscription

data class PaymentData(
	val subscriptionPlans: List<Subscription>,
	val userData: SparseArray<RegistrationFieldData>,
	val getIssuesResponse: GetIssuesResponse,
	val premiumInfo: PremiumProductInfo? = null,
	val selectedProduct: ProductDetails? = null)
{
	/**
	 * A premium product id wins over a PressDisplay service, which wins over the fallback.
	 */
	val featuredProducts: List<FeaturedProduct> = when {
		premiumInfo?.premiumProductId != null -> {
			// filter returns a separate list, so removing from iapProducts inside map does not
			// disturb the iteration.
			val products = getIssuesResponse.iapProducts.filter { it.sku == premiumInfo.premiumProductId }
			products.map { product ->
				getIssuesResponse.iapProducts.remove(product)
				getIssuesResponse.iapProductSkus.remove(product.sku)
				FeaturedProduct.fromIapProduct(
					product,
					isTrialEligible = premiumInfo.isTrialEligible
				)
			}
		}
		getIssuesResponse.service.isPressDisplay -> {
			subscriptionPlans.filter { it.isFeatured }.map { FeaturedProduct.fromSubscription(it) }
		}
		else -> {
			val nonFreePlans = subscriptionPlans.filterNot { it.isFreeSubscription }.map { FeaturedProduct.fromSubscription(it) }
			// Example: plans [free A, paid B] give [B]; only [free A] gives [A]; no plans give an
			// empty list.
			nonFreePlans.ifEmpty {
				if (subscriptionPlans.isNotEmpty()) listOf(FeaturedProduct.fromSubscription(subscriptionPlans[0]))
				else emptyList()
			}
		}
	}
}
