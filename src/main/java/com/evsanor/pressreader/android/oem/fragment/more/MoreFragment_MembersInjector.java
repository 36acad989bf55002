/*
 * Gives a MoreFragment two objects: a ViewModelProvider.Factory, the androidx factory that creates
 * view models, and a UserProfileRepository. injectMembers reads each provider once per call and
 * writes the values straight into the fragment's fields, the factory first. If the factory
 * provider throws, the repository is left unset.
 */
package com.evsanor.pressreader.android.oem.fragment.more;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  /**
   * Despite its name, this holds a provider of a ViewModelProvider.Factory, not of a view model.
   * Its value goes into the fragment field that is also named viewModelProvider.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public MoreFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  public static MembersInjector<MoreFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new MoreFragment_MembersInjector(viewModelProvider, userProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
  }

  public static void injectViewModelProvider(MoreFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectUserProfileRepository(MoreFragment instance,
      UserProfileRepository userProfileRepository) {
    instance.userProfileRepository = userProfileRepository;
  }
}
