/*
 * Dagger factory that builds the OnlineServicesRetrofitProvider through ApiModule from three
 * injected inputs: an Android Context, a GeneralInfo and a Gson instance. Each input comes from
 * its own Provider and is resolved again on every get(). The module method receives the three
 * values in that order. The result is checked for null before it is returned.
 */
package com.evsanor.pressreader.android.core.net.di;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideOnlineServicesRetrofitProviderFactory
    implements Factory<OnlineServicesRetrofitProvider> {
  /**
   * Module whose provideOnlineServicesRetrofitProvider method does the real work. It is reused
   * across calls.
   */
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideOnlineServicesRetrofitProviderFactory(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OnlineServicesRetrofitProvider get() {
    // Resolves context, generalInfo and gson, in that order, on each call. Any side effects in
    // those providers therefore run every time this factory is asked for a value.
    return provideOnlineServicesRetrofitProvider(
        module, contextProvider.get(), generalInfoProvider.get(), gsonProvider.get());
  }

  /**
   * Static entry point that wraps the module and the three providers in a new factory. It resolves
   * none of them at this point.
   */
  public static ApiModule_ProvideOnlineServicesRetrofitProviderFactory create(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideOnlineServicesRetrofitProviderFactory(
        module, contextProvider, generalInfoProvider, gsonProvider);
  }

  /**
   * Passes the values straight to the module. checkNotNullFromProvides throws NullPointerException
   * if the module method returns null.
   */
  public static OnlineServicesRetrofitProvider provideOnlineServicesRetrofitProvider(
      ApiModule instance, Context context, GeneralInfo generalInfo, Gson gson) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideOnlineServicesRetrofitProvider(context, generalInfo, gson));
  }
}
