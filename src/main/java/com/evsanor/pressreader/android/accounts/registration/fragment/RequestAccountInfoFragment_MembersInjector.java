/*
 * Sets the user profile repository on a RequestAccountInfoFragment, acting as its Dagger
 * MembersInjector. injectMembers reads the single provider and assigns the result through the
 * static injectUserProfileRepository.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment;

import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAccountInfoFragment_MembersInjector implements MembersInjector<RequestAccountInfoFragment> {
  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public RequestAccountInfoFragment_MembersInjector(
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  public static MembersInjector<RequestAccountInfoFragment> create(
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new RequestAccountInfoFragment_MembersInjector(userProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(RequestAccountInfoFragment instance) {
    // One provider lookup per injected fragment.
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
  }

  public static void injectUserProfileRepository(RequestAccountInfoFragment instance,
      UserProfileRepository userProfileRepository) {
    // The field is written directly, so it must remain accessible from this package.
    instance.userProfileRepository = userProfileRepository;
  }
}
