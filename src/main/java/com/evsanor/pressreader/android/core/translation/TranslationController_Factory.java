/*
 * Builds TranslationController objects for Dagger from four providers: service reachability,
 * hotzone controller, app configuration and the auto-translation repository. get() pulls one value
 * from each provider in that order and hands them to newInstance, which calls the constructor.
 * create wraps the providers without building anything. Because the repository comes through a
 * provider, it is resolved only when get() runs, not when the factory is made.
 */
package com.evsanor.pressreader.android.core.translation;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslationController_Factory implements Factory<TranslationController> {
  private final Provider<ServiceReachability> reachabilityServiceProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Supplies the same repository type that AutoTranslationRepository_Factory constructs.
   */
  private final Provider<AutoTranslationRepository> autoTranslationRepositoryProvider;

  public TranslationController_Factory(Provider<ServiceReachability> reachabilityServiceProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider) {
    this.reachabilityServiceProvider = reachabilityServiceProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.autoTranslationRepositoryProvider = autoTranslationRepositoryProvider;
  }

  @Override
  public TranslationController get() {
    // Each call builds a new controller. If a provider throws, the exception propagates, no
    // controller is made and the providers after it are not queried.
    return newInstance(reachabilityServiceProvider.get(), hotzoneControllerProvider.get(), appConfigurationProvider.get(), autoTranslationRepositoryProvider.get());
  }

  public static TranslationController_Factory create(
      Provider<ServiceReachability> reachabilityServiceProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider) {
    return new TranslationController_Factory(reachabilityServiceProvider, hotzoneControllerProvider, appConfigurationProvider, autoTranslationRepositoryProvider);
  }

  /**
   * The four arguments are passed by position, so their order must track the constructor's.
   */
  public static TranslationController newInstance(ServiceReachability reachabilityService,
      HotzoneController hotzoneController, AppConfiguration appConfiguration,
      AutoTranslationRepository autoTranslationRepository) {
    return new TranslationController(reachabilityService, hotzoneController, appConfiguration, autoTranslationRepository);
  }
}
