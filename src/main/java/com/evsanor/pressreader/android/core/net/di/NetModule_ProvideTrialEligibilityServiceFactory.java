/*
 * Dagger factory that supplies a TrialEligibilityService by passing a ServiceManager from an
 * injected Provider to NetModule.provideTrialEligibilityService.
 */
package com.evsanor.pressreader.android.core.net.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideTrialEligibilityServiceFactory
    implements Factory<TrialEligibilityService> {
  private final NetModule module;

  /**
   * Source of the ServiceManager. It is queried on each get(), so the module always receives
   * whatever instance the provider currently yields.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  public NetModule_ProvideTrialEligibilityServiceFactory(
      NetModule module, Provider<ServiceManager> serviceManagerProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public TrialEligibilityService get() {
    // Runs the module method once per call. Repeated calls therefore produce separate services
    // unless the binding is scoped elsewhere.
    return provideTrialEligibilityService(module, serviceManagerProvider.get());
  }

  public static NetModule_ProvideTrialEligibilityServiceFactory create(
      NetModule module, Provider<ServiceManager> serviceManagerProvider) {
    return new NetModule_ProvideTrialEligibilityServiceFactory(module, serviceManagerProvider);
  }

  /**
   * Delegates to NetModule and then enforces a non-null result. checkNotNullFromProvides throws
   * NullPointerException when the module returns null.
   */
  public static TrialEligibilityService provideTrialEligibilityService(
      NetModule instance, ServiceManager serviceManager) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideTrialEligibilityService(serviceManager));
  }
}
