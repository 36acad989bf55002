/*
 * Supplies a PublicationsOnlineSearchRepository from PublicationsSearchModule alone. It takes no
 * other dependencies, so get() is just the module call plus a null check.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.publications.repository.PublicationsOnlineSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PublicationsSearchModule_ProvidePublicationsOnlineSearchRepositoryFactory implements Factory<PublicationsOnlineSearchRepository> {
  private final PublicationsSearchModule module;

  public PublicationsSearchModule_ProvidePublicationsOnlineSearchRepositoryFactory(
      PublicationsSearchModule module) {
    this.module = module;
  }

  @Override
  public PublicationsOnlineSearchRepository get() {
    // There are no providers to resolve, so each call goes straight to the module method.
    return providePublicationsOnlineSearchRepository(module);
  }

  public static PublicationsSearchModule_ProvidePublicationsOnlineSearchRepositoryFactory create(
      PublicationsSearchModule module) {
    return new PublicationsSearchModule_ProvidePublicationsOnlineSearchRepositoryFactory(module);
  }

  /**
   * Takes only the module instance; get() routes through it.
   */
  public static PublicationsOnlineSearchRepository providePublicationsOnlineSearchRepository(
      PublicationsSearchModule instance) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsOnlineSearchRepository());
  }
}
