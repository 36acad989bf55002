/*
 * Gives a SettingsFragment its ViewModelProvider.Factory by assigning the fragment's
 * viewModelProvider field directly. That field therefore cannot be private and must be reachable
 * from this package.
 */
package com.evsanor.pressreader.android.settings.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public SettingsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new SettingsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The provider is queried on each injection, so every fragment gets whatever the provider
    // returns at that moment.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(SettingsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
