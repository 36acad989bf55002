/*
 * Dagger factory that builds a SubscriptionsDataSource from a DqRequestHelper obtained through a
 * Provider.
 */
package com.evsanor.pressreader.android.core.net.datasource;

import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsDataSource_Factory implements Factory<SubscriptionsDataSource> {
  private final Provider<DqRequestHelper> requestHelperProvider;

  public SubscriptionsDataSource_Factory(Provider<DqRequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public SubscriptionsDataSource get() {
    // Each call asks the provider for a helper and wraps it in a fresh SubscriptionsDataSource.
    // The factory keeps no instance of its own.
    return newInstance(requestHelperProvider.get());
  }

  public static SubscriptionsDataSource_Factory create(
      Provider<DqRequestHelper> requestHelperProvider) {
    return new SubscriptionsDataSource_Factory(requestHelperProvider);
  }

  /**
   * Builds the data source directly from a helper the caller already holds, with no provider
   * involved.
   */
  public static SubscriptionsDataSource newInstance(DqRequestHelper requestHelper) {
    return new SubscriptionsDataSource(requestHelper);
  }
}
