/*
 * Supplies a SubscriptionRepository to Dagger by resolving a Context and a ServiceManager and
 * passing both to ServiceModule, which builds the repository. A null result becomes a
 * NullPointerException.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideSubscriptionRepositoryFactory implements Factory<SubscriptionRepository> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Held as a Provider, so the ServiceManager is not resolved when this factory is built, only
   * when get() runs.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  public ServiceModule_ProvideSubscriptionRepositoryFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<ServiceManager> serviceManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // The context provider is called before the service manager provider. Neither result is
    // cached, so repeated get() calls repeat both lookups and the module call.
    return provideSubscriptionRepository(module, contextProvider.get(), serviceManagerProvider.get());
  }

  public static ServiceModule_ProvideSubscriptionRepositoryFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<ServiceManager> serviceManagerProvider) {
    return new ServiceModule_ProvideSubscriptionRepositoryFactory(module, contextProvider, serviceManagerProvider);
  }

  public static SubscriptionRepository provideSubscriptionRepository(ServiceModule module,
      Context context, ServiceManager serviceManager) {
    return Preconditions.checkNotNullFromProvides(module.provideSubscriptionRepository(context, serviceManager));
  }
}
