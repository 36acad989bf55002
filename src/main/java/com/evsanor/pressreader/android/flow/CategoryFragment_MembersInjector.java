/*
 * Gives a category fragment its view model factory: the provider is stored once, and every
 * injectMembers call asks it for a value and assigns that value through the static setter.
 */
package com.evsanor.pressreader.android.flow;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public CategoryFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new CategoryFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Assigns straight to the fragment field with no check, so a null argument leaves the field
   * null.
   */
  public static void injectViewModelProvider(CategoryFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
