/*
 * Dagger members injector that sets the dialog's package-visible deepLinking field. injectMembers
 * resolves one DeepLinking from the provider on each call. The static injectDeepLinking assigns an
 * instance the caller already holds, writing the field directly.
 */
package com.evsanor.pressreader.android.socialSignIn;

import com.evsanor.pressreader.android.deeplinking.DeepLinking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthAuthorizationDialog_MembersInjector implements MembersInjector<OAuthAuthorizationDialog> {
  private final Provider<DeepLinking> deepLinkingProvider;

  public OAuthAuthorizationDialog_MembersInjector(Provider<DeepLinking> deepLinkingProvider) {
    this.deepLinkingProvider = deepLinkingProvider;
  }

  public static MembersInjector<OAuthAuthorizationDialog> create(
      Provider<DeepLinking> deepLinkingProvider) {
    return new OAuthAuthorizationDialog_MembersInjector(deepLinkingProvider);
  }

  @Override
  public void injectMembers(OAuthAuthorizationDialog instance) {
    injectDeepLinking(instance, deepLinkingProvider.get());
  }

  public static void injectDeepLinking(OAuthAuthorizationDialog instance, DeepLinking deepLinking) {
    instance.deepLinking = deepLinking;
  }
}
