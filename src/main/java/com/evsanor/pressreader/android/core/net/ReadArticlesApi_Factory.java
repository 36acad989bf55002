/*
 * Supplies ReadArticlesApi for dependency injection: get() fetches a ServiceReachability from the
 * provider on every call and hands it to newInstance, so each get() yields a new instance, while
 * create wraps a provider in a factory.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadArticlesApi_Factory implements Factory<ReadArticlesApi> {
  private final Provider<ServiceReachability> reachabilityProvider;

  public ReadArticlesApi_Factory(Provider<ServiceReachability> reachabilityProvider) {
    this.reachabilityProvider = reachabilityProvider;
  }

  @Override
  public ReadArticlesApi get() {
    return newInstance(reachabilityProvider.get());
  }

  public static ReadArticlesApi_Factory create(
      Provider<ServiceReachability> reachabilityProvider) {
    return new ReadArticlesApi_Factory(reachabilityProvider);
  }

  /**
   * Builds the API straight from a ServiceReachability, without a provider.
   */
  public static ReadArticlesApi newInstance(ServiceReachability reachability) {
    return new ReadArticlesApi(reachability);
  }
}
