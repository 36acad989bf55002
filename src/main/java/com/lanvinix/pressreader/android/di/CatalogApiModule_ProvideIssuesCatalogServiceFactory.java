/*
 * Supplies the IssuesCatalogService binding: the same module object is reused for every call, and
 * each get() resolves the Retrofit provider wrapper before delegating.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.lanvinix.pressreader.android.data.api.IssuesCatalogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideIssuesCatalogService, which builds the Retrofit service from the provider's online services Retrofit.
 */
public final class CatalogApiModule_ProvideIssuesCatalogServiceFactory implements Factory<IssuesCatalogService> {
  /**
   * The module is held as an instance because provideIssuesCatalogService is an instance method on
   * it, not a static one.
   */
  private final CatalogApiModule module;

  private final Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider;

  public CatalogApiModule_ProvideIssuesCatalogServiceFactory(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    this.module = module;
    this.retrofitProviderProvider = retrofitProviderProvider;
  }

  @Override
  public IssuesCatalogService get() {
    // Looks up the Retrofit wrapper, then delegates; nothing is stored, so each call goes back to
    // the module.
    return provideIssuesCatalogService(module, retrofitProviderProvider.get());
  }

  public static CatalogApiModule_ProvideIssuesCatalogServiceFactory create(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    return new CatalogApiModule_ProvideIssuesCatalogServiceFactory(module, retrofitProviderProvider);
  }

  public static IssuesCatalogService provideIssuesCatalogService(CatalogApiModule instance, OnlineServicesRetrofitProvider retrofitProvider) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here instead of handing null on to an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideIssuesCatalogService(retrofitProvider));
  }
}
