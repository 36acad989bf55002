/*
 * Sets the two injected fields of a PublicationDetailsFragment, its ViewModelProvider.Factory and
 * its HotzoneController, from providers held by the injector. injectMembers reads each provider
 * once per call and hands the value to a static helper. That helper assigns the fragment field
 * directly, so those fields cannot be private.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationDetailsFragment_MembersInjector implements MembersInjector<PublicationDetailsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  public PublicationDetailsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  public static MembersInjector<PublicationDetailsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    return new PublicationDetailsFragment_MembersInjector(viewModelProvider, hotzoneControllerProvider);
  }

  @Override
  public void injectMembers(PublicationDetailsFragment instance) {
    // The view model factory is fetched and assigned before the hotzone controller. Values are
    // stored as returned, null included, since neither helper checks them.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
  }

  public static void injectViewModelProvider(PublicationDetailsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectHotzoneController(PublicationDetailsFragment instance,
      HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }
}
