/*
 * Dagger factory for BundleRepository. Each get() resolves the Context and SubscriptionRepository
 * providers and passes both to the constructor, while create and newInstance let components either
 * wrap the providers or build the repository from ready values.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

import android.content.Context;

import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleRepository_Factory implements Factory<BundleRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public BundleRepository_Factory(Provider<Context> contextProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  /**
   * Both providers are queried on each call, so every call builds a new BundleRepository.
   */
  @Override
  public BundleRepository get() {
    return newInstance(contextProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static BundleRepository_Factory create(Provider<Context> contextProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new BundleRepository_Factory(contextProvider, subscriptionRepositoryProvider);
  }

  /**
   * Argument order must match BundleRepository's constructor, with the context first.
   */
  public static BundleRepository newInstance(Context context,
      SubscriptionRepository subscriptionRepository) {
    return new BundleRepository(context, subscriptionRepository);
  }
}
