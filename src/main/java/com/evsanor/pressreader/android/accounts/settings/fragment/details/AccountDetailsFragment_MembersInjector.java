/*
 * Fills three fields of an AccountDetailsFragment, namely viewModelProvider, subscriptionMapper
 * and userProfileRepository, from Providers held by this injector. injectMembers pulls one value
 * from each provider in that order and hands it to a static helper that assigns the matching field
 * directly, so those fields must be visible from this package. The helpers can also be called
 * alone to set one field without the others.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.accounts.settings.fragment.details.mapper.PurchaseProductsVmMapper;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountDetailsFragment_MembersInjector implements MembersInjector<AccountDetailsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  /**
   * Supplies the PurchaseProductsVmMapper that ends up in the fragment's subscriptionMapper field.
   */
  private final Provider<PurchaseProductsVmMapper> subscriptionMapperProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public AccountDetailsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<PurchaseProductsVmMapper> subscriptionMapperProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.subscriptionMapperProvider = subscriptionMapperProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  /**
   * Returns a new injector on each call, holding the given providers for later use.
   */
  public static MembersInjector<AccountDetailsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<PurchaseProductsVmMapper> subscriptionMapperProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new AccountDetailsFragment_MembersInjector(viewModelProvider, subscriptionMapperProvider, userProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountDetailsFragment instance) {
    // Values are fetched on each call, in the order view-model factory, mapper, repository;
    // whether they are shared depends on each provider.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSubscriptionMapper(instance, subscriptionMapperProvider.get());
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
  }

  public static void injectViewModelProvider(AccountDetailsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSubscriptionMapper(AccountDetailsFragment instance,
      PurchaseProductsVmMapper subscriptionMapper) {
    // Plain field write with no null check; a null from the provider is stored as is.
    instance.subscriptionMapper = subscriptionMapper;
  }

  public static void injectUserProfileRepository(AccountDetailsFragment instance,
      UserProfileRepository userProfileRepository) {
    // Plain field write with no null check; a null from the provider is stored as is.
    instance.userProfileRepository = userProfileRepository;
  }
}
