/*
 * Injects three fields into a BundlePaymentOptionsFragment: a ViewModelProvider.Factory, an
 * AppConfiguration and a NavigationController. The constructor, or create, stores one provider per
 * field. injectMembers then fetches a value from each provider once and passes it to the matching
 * static inject method, which assigns the fragment's field directly. Each static method can also
 * be called on its own to set a single field, for instance with a test double.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BundlePaymentOptionsFragment_MembersInjector implements MembersInjector<BundlePaymentOptionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  public BundlePaymentOptionsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<NavigationController> navigationControllerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<BundlePaymentOptionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<NavigationController> navigationControllerProvider) {
    return new BundlePaymentOptionsFragment_MembersInjector(viewModelProvider, appConfigurationProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(BundlePaymentOptionsFragment instance) {
    // Fields are set in this fixed order. If a provider throws, the fields before it are already
    // assigned and those after it stay unset.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelProvider(BundlePaymentOptionsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAppConfiguration(BundlePaymentOptionsFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  /**
   * Like the other two setters, it assigns without any check and overwrites whatever value the
   * field held before.
   */
  public static void injectNavigationController(BundlePaymentOptionsFragment instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
