/*
 * Sets the view model factory field on an ArticleDetailsFragment. The constructor and create only
 * keep the provider, and injectMembers obtains a factory from it at the moment of injection.
 */
package com.evsanor.pressreader.android.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleDetailsFragment_MembersInjector implements MembersInjector<ArticleDetailsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ArticleDetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ArticleDetailsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ArticleDetailsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ArticleDetailsFragment instance) {
    // A new get call is made for every fragment passed in, so a provider without a scope could
    // hand each fragment a different factory.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(ArticleDetailsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Assigns the field directly, so it must stay visible to this package.
    instance.viewModelProvider = viewModelProvider;
  }
}
