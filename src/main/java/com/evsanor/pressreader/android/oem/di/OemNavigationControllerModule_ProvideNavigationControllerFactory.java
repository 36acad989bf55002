/*
 * Obtains the NavigationController from an OemNavigationControllerModule, feeding it six
 * dependencies: an Android Context, the AppConfiguration, a ServiceManager, a NewspaperDbAdapter,
 * ServiceReachability and a ClientConfigRepository. Each dependency sits behind its own Provider;
 * get resolves all six on every call, in that order, and forwards them with the module to the
 * static provideNavigationController. That method calls the module's own
 * provideNavigationController and passes the result through
 * Preconditions.checkNotNullFromProvides, so a null controller raises a NullPointerException.
 * create and the constructor take the same seven arguments in the same order.
 */
package com.evsanor.pressreader.android.oem.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OemNavigationControllerModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  /**
   * The module is stored directly and reused by every get call.
   */
  private final OemNavigationControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Supplies the NewspaperDbAdapter, passed as the fifth argument to the module.
   */
  private final Provider<NewspaperDbAdapter> newspaperProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  public OemNavigationControllerModule_ProvideNavigationControllerFactory(
      OemNavigationControllerModule module, Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.newspaperProvider = newspaperProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
  }

  @Override
  public NavigationController get() {
    // If any provider's get throws, no controller is built, since all six values are resolved
    // before the module is called.
    return provideNavigationController(module, contextProvider.get(), appConfigurationProvider.get(), serviceManagerProvider.get(), newspaperProvider.get(), serviceReachabilityProvider.get(), clientConfigRepositoryProvider.get());
  }

  public static OemNavigationControllerModule_ProvideNavigationControllerFactory create(
      OemNavigationControllerModule module, Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    return new OemNavigationControllerModule_ProvideNavigationControllerFactory(module, contextProvider, appConfigurationProvider, serviceManagerProvider, newspaperProvider, serviceReachabilityProvider, clientConfigRepositoryProvider);
  }

  /**
   * Callers holding all six values can build the controller without Providers; the parameters are
   * forwarded to the module method in the order received.
   */
  public static NavigationController provideNavigationController(
      OemNavigationControllerModule instance, Context context,
      AppConfiguration appConfiguration, ServiceManager serviceManager,
      NewspaperDbAdapter newspaperDbAdapter, ServiceReachability serviceReachability,
      ClientConfigRepository clientConfigRepository) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController(context, appConfiguration, serviceManager, newspaperDbAdapter, serviceReachability, clientConfigRepository));
  }
}
