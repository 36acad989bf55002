/*
 * Supplies billing and issue-mapper objects, each as a new instance per request, because no
 * provider here is scoped.
 */
package com.evsanor.pressreader.android.di

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToGetIssuesMapper
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import dagger.Module
import dagger.Provides

@Module
class PaymentFlowModule {

    @Provides
    fun provideBillingClient(context: Context): BillingClient.Builder {
        return BillingClient.newBuilder(context)
            .enablePendingPurchases()
    }

    @Provides
    fun provideMapper(): XmlNodeToGetIssuesMapper {
        return XmlNodeToGetIssuesMapper()
    }

    @Provides
    fun provideBillingServiceFacade(context: Context): BillingServiceFacade {
        // Creates its own builder instead of taking the one from provideBillingClient, so the
        // facade never shares that builder instance.
        val billingClientBuilder = BillingClient.newBuilder(context)
            .enablePendingPurchases()
        return BillingServiceFacade(billingClientBuilder)
    }
}
