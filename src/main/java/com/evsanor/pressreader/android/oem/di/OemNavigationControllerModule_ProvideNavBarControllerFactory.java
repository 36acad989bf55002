/*
 * Obtains a NavigationBarController from an OemNavigationControllerModule. get fetches an
 * AppConfiguration and a NavigationController from their providers and passes both, with the
 * module, to the static provideNavBarController, which calls the module's method and rejects a
 * null result through Preconditions.checkNotNullFromProvides. Building the bar controller
 * therefore requires a NavigationController to be resolvable first.
 */
package com.evsanor.pressreader.android.oem.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OemNavigationControllerModule_ProvideNavBarControllerFactory implements Factory<NavigationBarController> {
  /**
   * Module instance whose provideNavBarController builds the result; it is held directly rather
   * than through a Provider.
   */
  private final OemNavigationControllerModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  public OemNavigationControllerModule_ProvideNavBarControllerFactory(
      OemNavigationControllerModule module, Provider<AppConfiguration> appConfigurationProvider,
      Provider<NavigationController> navigationControllerProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public NavigationBarController get() {
    // Both providers are queried on every call, the configuration before the navigation
    // controller.
    return provideNavBarController(module, appConfigurationProvider.get(), navigationControllerProvider.get());
  }

  public static OemNavigationControllerModule_ProvideNavBarControllerFactory create(
      OemNavigationControllerModule module, Provider<AppConfiguration> appConfigurationProvider,
      Provider<NavigationController> navigationControllerProvider) {
    return new OemNavigationControllerModule_ProvideNavBarControllerFactory(module, appConfigurationProvider, navigationControllerProvider);
  }

  public static NavigationBarController provideNavBarController(
      OemNavigationControllerModule instance, AppConfiguration appConfiguration,
      NavigationController navigationController) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideNavBarController(appConfiguration, navigationController));
  }
}
