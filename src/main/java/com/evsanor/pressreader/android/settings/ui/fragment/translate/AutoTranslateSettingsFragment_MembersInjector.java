/*
 * Dagger members injector that fills the fragment's package-visible viewModelProvider field with a
 * ViewModelProvider.Factory taken from its provider. injectMembers must run before the fragment
 * reads that field. The static injectViewModelProvider makes the same assignment with a factory
 * the caller has already resolved.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.translate;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoTranslateSettingsFragment_MembersInjector implements MembersInjector<AutoTranslateSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public AutoTranslateSettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AutoTranslateSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new AutoTranslateSettingsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AutoTranslateSettingsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(AutoTranslateSettingsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // This is a direct field write, so the field must stay visible to this package.
    instance.viewModelProvider = viewModelProvider;
  }
}
