/*
 * Fills the viewModelProvider field of a PublicationsCatalogFragment. injectMembers reads the
 * provider once per call and hands the result to the static setter, which can also be called
 * directly with a factory that is already built.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsCatalogFragment_MembersInjector implements MembersInjector<PublicationsCatalogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderProvider;

  public PublicationsCatalogFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    this.viewModelProviderProvider = viewModelProviderProvider;
  }

  public static MembersInjector<PublicationsCatalogFragment> create(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    return new PublicationsCatalogFragment_MembersInjector(viewModelProviderProvider);
  }

  @Override
  public void injectMembers(PublicationsCatalogFragment instance) {
    injectViewModelProvider(instance, viewModelProviderProvider.get());
  }

  public static void injectViewModelProvider(PublicationsCatalogFragment instance, ViewModelProvider.Factory viewModelProvider) {
    // Plain field write, so the fragment's viewModelProvider field must stay visible to this
    // package; calling it again replaces the earlier factory.
    instance.viewModelProvider = viewModelProvider;
  }
}
