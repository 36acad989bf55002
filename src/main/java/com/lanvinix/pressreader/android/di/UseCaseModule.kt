/*
 * Constructs the two domain use cases by passing their dependencies to the implementation
 * constructors. Neither provider is scoped, so each injection site gets a new use case object. The
 * six catalog repositories inside the catalog use case are the shared singletons bound in
 * CatalogRepositoryModule.
 */
package com.lanvinix.pressreader.android.di

import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCaseImpl
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCase
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCaseImpl
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository
import com.evsanor.pressreader.android.iap.BillingServiceFacade

import dagger.Module
import dagger.Provides

@Module
class UseCaseModule {

    @Provides
    fun provideGetSubscriptionStatusUseCase(
            issueRepository: IssueRepository,
            subscriptionsRepository: SubscriptionsRepository,
            billiService: BillingServiceFacade
    ): GetSubscriptionStatusUseCase =
            GetSubscriptionStatusUseCaseImpl(
                    issueRepository,
                    subscriptionsRepository,
                    billiService
            )

    /**
     * Every new use case built here holds the same singleton repository instances, so repository
     * state carries over between use case objects. ResourcesManager comes from outside this module
     * and must be available to the component.
     */
    @Provides
    fun provideGetPublicationsCatalogUseCase(
            catalogRootRepository: CatalogRootRepository,
            catalogRecentlyReadRepository: CatalogRecentlyReadRepository,
            catalogFilterRepository: CatalogFilterRepository,
            catalogBooksRepository: CatalogBooksRepository,
            catalogFavoriteRepository: CatalogFavoriteRepository,
            catalogFeaturedRepository: CatalogFeaturedRepository,
            resourcesManager: ResourcesManager
    ): GetPublicationsCatalogUseCase =
            GetPublicationsCatalogUseCaseImpl(
                    catalogRootRepository,
                    catalogRecentlyReadRepository,
                    catalogFilterRepository,
                    catalogBooksRepository,
                    catalogFavoriteRepository,
                    catalogFeaturedRepository,
                    resourcesManager
            )
}
