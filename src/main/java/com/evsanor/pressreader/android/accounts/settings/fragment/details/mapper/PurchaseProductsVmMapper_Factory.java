/*
 * Builds a new PurchaseProductsVmMapper on each get, asking the stored Context provider for a
 * Context at that moment.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details.mapper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseProductsVmMapper_Factory implements Factory<PurchaseProductsVmMapper> {
  private final Provider<Context> contextProvider;

  public PurchaseProductsVmMapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseProductsVmMapper get() {
    // The Context is fetched here rather than in the constructor. Creating the factory therefore
    // needs no Context until the first mapper is requested.
    return newInstance(contextProvider.get());
  }

  public static PurchaseProductsVmMapper_Factory create(Provider<Context> contextProvider) {
    return new PurchaseProductsVmMapper_Factory(contextProvider);
  }

  public static PurchaseProductsVmMapper newInstance(Context context) {
    return new PurchaseProductsVmMapper(context);
  }
}
