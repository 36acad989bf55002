/*
 * Fills two fields of an OemMyLibraryFragment that already exists: its OemDownloadedViewViewModel
 * and its AdvertisementFramework, both taken from providers stored when the injector is built.
 * Build the injector with create or the constructor, then call injectMembers on the fragment. The
 * static inject methods can also set one field on its own.
 */
package com.evsanor.pressreader.android.oem.fragment;

import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemMyLibraryFragment_MembersInjector implements MembersInjector<OemMyLibraryFragment> {
  private final Provider<OemDownloadedViewViewModel> viewModelProvider;

  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  public OemMyLibraryFragment_MembersInjector(
      Provider<OemDownloadedViewViewModel> viewModelProvider,
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    this.viewModelProvider = viewModelProvider;
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
  }

  public static MembersInjector<OemMyLibraryFragment> create(
      Provider<OemDownloadedViewViewModel> viewModelProvider,
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    return new OemMyLibraryFragment_MembersInjector(viewModelProvider, advertisementViewBuilderProvider);
  }

  @Override
  public void injectMembers(OemMyLibraryFragment instance) {
    // Both providers are asked again on every call, so the binding behind each provider decides
    // whether the fragment gets a shared object or a new one. If the first get throws, the
    // advertisement field is left unset.
    injectViewModel(instance, viewModelProvider.get());
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
  }

  public static void injectViewModel(OemMyLibraryFragment instance,
      OemDownloadedViewViewModel viewModel) {
    // This is a direct write with no null check, so the fragment's field must not be private.
    instance.viewModel = viewModel;
  }

  public static void injectAdvertisementViewBuilder(OemMyLibraryFragment instance,
      AdvertisementFramework advertisementViewBuilder) {
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }
}
