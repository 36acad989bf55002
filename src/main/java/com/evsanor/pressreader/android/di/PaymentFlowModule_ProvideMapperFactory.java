/*
 * Supplies an XmlNodeToGetIssuesMapper from PaymentFlowModule to the Dagger graph. It needs no
 * other dependencies, so get() simply forwards to the static provideMapper.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToGetIssuesMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentFlowModule_ProvideMapperFactory implements Factory<XmlNodeToGetIssuesMapper> {
  private final PaymentFlowModule module;

  public PaymentFlowModule_ProvideMapperFactory(PaymentFlowModule module) {
    this.module = module;
  }

  @Override
  public XmlNodeToGetIssuesMapper get() {
    // Each get() calls the module again, and nothing is kept between calls.
    return provideMapper(module);
  }

  public static PaymentFlowModule_ProvideMapperFactory create(PaymentFlowModule module) {
    return new PaymentFlowModule_ProvideMapperFactory(module);
  }

  public static XmlNodeToGetIssuesMapper provideMapper(PaymentFlowModule instance) {
    // A null from provideMapper() throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMapper());
  }
}
