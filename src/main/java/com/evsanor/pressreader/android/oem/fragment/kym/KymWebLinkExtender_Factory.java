/*
 * Builds KymWebLinkExtender objects from a Context, a KymAuthenticationToken and a ServiceManager.
 * get takes one value from each provider and passes them to newInstance, which calls the
 * constructor, so every get returns a new extender. newInstance can also be called directly with
 * values already in hand, skipping the providers. create and the constructor only store the
 * providers.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.oem.authentication.KymAuthenticationToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
  private final Provider<Context> contextProvider;

  private final Provider<KymAuthenticationToken> appTokenProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public KymWebLinkExtender_Factory(
      Provider<Context> contextProvider,
      Provider<KymAuthenticationToken> appTokenProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.appTokenProvider = appTokenProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public KymWebLinkExtender get() {
    // The providers are read in the constructor's argument order: context, then token, then
    // service manager. A failure in any of them stops creation before the extender is built.
    return newInstance(contextProvider.get(), appTokenProvider.get(), serviceManagerProvider.get());
  }

  public static KymWebLinkExtender_Factory create(Provider<Context> contextProvider,
      Provider<KymAuthenticationToken> appTokenProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new KymWebLinkExtender_Factory(contextProvider, appTokenProvider, serviceManagerProvider);
  }

  public static KymWebLinkExtender newInstance(Context context, KymAuthenticationToken appToken,
      ServiceManager serviceManager) {
    return new KymWebLinkExtender(context, appToken, serviceManager);
  }
}
