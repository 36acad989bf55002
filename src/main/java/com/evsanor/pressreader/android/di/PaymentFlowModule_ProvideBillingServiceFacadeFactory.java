/*
 * Supplies a BillingServiceFacade, made by PaymentFlowModule from a Context, to the Dagger graph.
 * get() pulls the context from the injected provider and hands it to the static
 * provideBillingServiceFacade, where a null result is rejected.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.iap.BillingServiceFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentFlowModule_ProvideBillingServiceFacadeFactory implements Factory<BillingServiceFacade> {
  private final PaymentFlowModule module;

  private final Provider<Context> contextProvider;

  public PaymentFlowModule_ProvideBillingServiceFacadeFactory(PaymentFlowModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingServiceFacade get() {
    // The context provider is queried on each call, and this factory does not cache the facade, so
    // each get() asks the module anew.
    return provideBillingServiceFacade(module, contextProvider.get());
  }

  public static PaymentFlowModule_ProvideBillingServiceFacadeFactory create(
      PaymentFlowModule module, Provider<Context> contextProvider) {
    return new PaymentFlowModule_ProvideBillingServiceFacadeFactory(module, contextProvider);
  }

  public static BillingServiceFacade provideBillingServiceFacade(PaymentFlowModule instance,
      Context context) {
    // checkNotNullFromProvides turns a null facade from the module into a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingServiceFacade(context));
  }
}
