/*
 * Dagger factory that builds an InAppDataSource from a DqRequestHelper supplied by an injected
 * Provider.
 */
package com.evsanor.pressreader.android.core.net.datasource;

import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppDataSource_Factory implements Factory<InAppDataSource> {
  private final Provider<DqRequestHelper> requestHelperProvider;

  public InAppDataSource_Factory(Provider<DqRequestHelper> requestHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public InAppDataSource get() {
    // The helper is taken from the provider on every get(), so each call constructs a new
    // InAppDataSource. Whether the helper itself is shared depends on how its binding is scoped.
    return newInstance(requestHelperProvider.get());
  }

  public static InAppDataSource_Factory create(Provider<DqRequestHelper> requestHelperProvider) {
    return new InAppDataSource_Factory(requestHelperProvider);
  }

  public static InAppDataSource newInstance(DqRequestHelper requestHelper) {
    return new InAppDataSource(requestHelper);
  }
}
