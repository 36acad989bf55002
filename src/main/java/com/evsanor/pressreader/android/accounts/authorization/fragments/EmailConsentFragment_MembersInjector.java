/*
 * Sets the view model factory and app configuration fields of an EmailConsentFragment. On each
 * call, injectMembers reads each of the two stored providers once and passes the result to a
 * static setter. The setter assigns the fragment's field directly, so those fields must be
 * reachable from this package.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailConsentFragment_MembersInjector implements MembersInjector<EmailConsentFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public EmailConsentFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<EmailConsentFragment> create(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new EmailConsentFragment_MembersInjector(viewModelProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(EmailConsentFragment instance) {
    // The factory field is written before the configuration, so a failure while fetching the
    // factory leaves both fields untouched.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectViewModelProvider(EmailConsentFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAppConfiguration(EmailConsentFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
