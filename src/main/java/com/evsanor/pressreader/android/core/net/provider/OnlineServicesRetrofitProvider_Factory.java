/*
 * Dagger factory that builds OnlineServicesRetrofitProvider from three injected providers: general
 * info, a Context and Gson. Unlike the mapper factories, create allocates a new factory on every
 * call, and each get reads all three providers before constructing.
 */
package com.evsanor.pressreader.android.core.net.provider;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineServicesRetrofitProvider_Factory implements Factory<OnlineServicesRetrofitProvider> {
  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public OnlineServicesRetrofitProvider_Factory(Provider<GeneralInfo> generalInfoProvider,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.generalInfoProvider = generalInfoProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OnlineServicesRetrofitProvider get() {
    // The providers are read in constructor order; whether each returns a shared or new object
    // depends on how it was bound.
    return newInstance(generalInfoProvider.get(), contextProvider.get(), gsonProvider.get());
  }

  public static OnlineServicesRetrofitProvider_Factory create(
      Provider<GeneralInfo> generalInfoProvider, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new OnlineServicesRetrofitProvider_Factory(generalInfoProvider, contextProvider, gsonProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies, skipping the
   * providers.
   */
  public static OnlineServicesRetrofitProvider newInstance(GeneralInfo generalInfo,
      Context context, Gson gson) {
    return new OnlineServicesRetrofitProvider(generalInfo, context, gson);
  }
}
