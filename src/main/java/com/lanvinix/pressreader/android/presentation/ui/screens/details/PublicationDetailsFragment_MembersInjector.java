/*
 * Fills the fragment's viewModelProvider field for Dagger. injectMembers asks the stored Provider
 * for a value on each call and writes it straight into the field, which is public because a
 * lateinit property exposes its backing field.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationDetailsFragment_MembersInjector implements MembersInjector<PublicationDetailsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderProvider;

  public PublicationDetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    this.viewModelProviderProvider = viewModelProviderProvider;
  }

  public static MembersInjector<PublicationDetailsFragment> create(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    return new PublicationDetailsFragment_MembersInjector(viewModelProviderProvider);
  }

  @Override
  public void injectMembers(PublicationDetailsFragment instance) {
    injectViewModelProvider(instance, viewModelProviderProvider.get());
  }

  /**
   * Static, so a component can inject an instance without creating an injector object.
   */
  public static void injectViewModelProvider(PublicationDetailsFragment instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
