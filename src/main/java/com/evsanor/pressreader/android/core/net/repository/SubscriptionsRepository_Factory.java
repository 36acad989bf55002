/*
 * Dagger factory that wires a SubscriptionsRepository from five providers: a data source, a cache
 * data source, a trial-eligibility service, an XML-to-subscription-list mapper and the app
 * configuration. create stores the providers, get resolves each one and hands the results to
 * newInstance, which calls the repository constructor. The argument order in get, create and
 * newInstance must follow the repository constructor. Because every parameter has a distinct type,
 * a mismatch fails to compile rather than silently swapping values.
 */
package com.evsanor.pressreader.android.core.net.repository;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsRepository_Factory implements Factory<SubscriptionsRepository> {
  /**
   * Supplies the first constructor argument, the non-cache data source, distinct from the cache
   * source below.
   */
  private final Provider<SubscriptionsDataSource> dqDataSourceProvider;

  private final Provider<SubscriptionsCacheDataSource> cacheDataSourceProvider;

  private final Provider<TrialEligibilityService> trialEligibilityServiceProvider;

  private final Provider<XmlNodeToSubscriptionListMapper> mapperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public SubscriptionsRepository_Factory(Provider<SubscriptionsDataSource> dqDataSourceProvider,
      Provider<SubscriptionsCacheDataSource> cacheDataSourceProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<XmlNodeToSubscriptionListMapper> mapperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.dqDataSourceProvider = dqDataSourceProvider;
    this.cacheDataSourceProvider = cacheDataSourceProvider;
    this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
    this.mapperProvider = mapperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public SubscriptionsRepository get() {
    // Every call resolves all five providers and constructs a new repository, so any sharing comes
    // from how the providers themselves are bound.
    return newInstance(dqDataSourceProvider.get(), cacheDataSourceProvider.get(), trialEligibilityServiceProvider.get(), mapperProvider.get(), appConfigurationProvider.get());
  }

  /**
   * Allocates a new factory on each call; nothing is cached here.
   */
  public static SubscriptionsRepository_Factory create(
      Provider<SubscriptionsDataSource> dqDataSourceProvider,
      Provider<SubscriptionsCacheDataSource> cacheDataSourceProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<XmlNodeToSubscriptionListMapper> mapperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new SubscriptionsRepository_Factory(dqDataSourceProvider, cacheDataSourceProvider, trialEligibilityServiceProvider, mapperProvider, appConfigurationProvider);
  }

  /**
   * Plain constructor call for code that already has the five dependencies in hand.
   */
  public static SubscriptionsRepository newInstance(SubscriptionsDataSource dqDataSource,
      SubscriptionsCacheDataSource cacheDataSource,
      TrialEligibilityService trialEligibilityService,
      XmlNodeToSubscriptionListMapper mapper, AppConfiguration appConfiguration) {
    return new SubscriptionsRepository(dqDataSource, cacheDataSource, trialEligibilityService, mapper, appConfiguration);
  }
}
