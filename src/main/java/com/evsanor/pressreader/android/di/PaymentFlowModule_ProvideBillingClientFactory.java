/*
 * Supplies a BillingClient.Builder, made by PaymentFlowModule from a Context, to the Dagger graph.
 * get() takes the context from the injected provider at call time and passes it to the static
 * provideBillingClient, which rejects a null result.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentFlowModule_ProvideBillingClientFactory implements Factory<BillingClient.Builder> {
  private final PaymentFlowModule module;

  private final Provider<Context> contextProvider;

  public PaymentFlowModule_ProvideBillingClientFactory(PaymentFlowModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingClient.Builder get() {
    // The Context is read from its provider on every get(), not when the factory is created, and
    // nothing is cached between calls.
    return provideBillingClient(module, contextProvider.get());
  }

  public static PaymentFlowModule_ProvideBillingClientFactory create(PaymentFlowModule module,
      Provider<Context> contextProvider) {
    return new PaymentFlowModule_ProvideBillingClientFactory(module, contextProvider);
  }

  public static BillingClient.Builder provideBillingClient(PaymentFlowModule instance,
      Context context) {
    // The result is a BillingClient.Builder, not a client; a BillingClient comes only from calling
    // build() on it. A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingClient(context));
  }
}
