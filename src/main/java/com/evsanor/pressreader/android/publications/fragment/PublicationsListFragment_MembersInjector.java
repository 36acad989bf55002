/*
 * Fills the ViewModelProvider.Factory, HotzoneController and AppConfiguration fields of a
 * PublicationsListFragment from three providers held by the injector. injectMembers reads each
 * provider once per call, in that order, and routes each value through a static helper that
 * assigns the field directly, so the fields cannot be private. create and the constructor take the
 * providers in the same order. All three types differ, so the compiler rejects arguments passed in
 * the wrong order.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsListFragment_MembersInjector implements MembersInjector<PublicationsListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public PublicationsListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.viewModelProvider = viewModelProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<PublicationsListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationsListFragment_MembersInjector(viewModelProvider, hotzoneControllerProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(PublicationsListFragment instance) {
    // No value is checked before assignment, so a null from a provider lands in the field. An
    // exception from one get() leaves the later fields untouched by this call.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectViewModelProvider(PublicationsListFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectHotzoneController(PublicationsListFragment instance,
      HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }

  public static void injectAppConfiguration(PublicationsListFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
