/*
 * Fills the userProfileRepository and viewModelProvider fields of an EditPersonalInfoFragment from
 * two Providers held by this injector. injectMembers asks each provider for a value on every call,
 * first the repository and then the ViewModel factory, and hands each value to a static helper
 * that writes the matching field directly. Those fields therefore cannot be private.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPersonalInfoFragment_MembersInjector implements MembersInjector<EditPersonalInfoFragment> {
  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public EditPersonalInfoFragment_MembersInjector(
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Returns a new injector on each call, holding the given providers for later use.
   */
  public static MembersInjector<EditPersonalInfoFragment> create(
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new EditPersonalInfoFragment_MembersInjector(userProfileRepositoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(EditPersonalInfoFragment instance) {
    // Each call asks both providers again, so whether the fragment gets shared or new objects
    // depends on the providers.
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectUserProfileRepository(EditPersonalInfoFragment instance,
      UserProfileRepository userProfileRepository) {
    // Plain field write with no null check; a null from the provider is stored as is.
    instance.userProfileRepository = userProfileRepository;
  }

  public static void injectViewModelProvider(EditPersonalInfoFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
