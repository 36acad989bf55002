/*
 * Creates KymAuthenticationToken objects. Each get() takes the current ServiceManager from the
 * single provider and passes it through newInstance to the constructor, so every call yields a new
 * token object. create and the constructor only store the provider.
 */
package com.evsanor.pressreader.android.oem.authentication;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KymAuthenticationToken_Factory implements Factory<KymAuthenticationToken> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public KymAuthenticationToken_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public KymAuthenticationToken get() {
    // The provider is queried on every call, not once when the factory is built.
    return newInstance(serviceManagerProvider.get());
  }

  public static KymAuthenticationToken_Factory create(
      Provider<ServiceManager> serviceManagerProvider) {
    return new KymAuthenticationToken_Factory(serviceManagerProvider);
  }

  public static KymAuthenticationToken newInstance(ServiceManager serviceManager) {
    return new KymAuthenticationToken(serviceManager);
  }
}
