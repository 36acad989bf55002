/*
 * Builds CatalogIssuesRemoteDataSourceImpl objects from two Providers, one for the
 * IssuesCatalogService and one for the OnlineServicesAccessTokenProvider. Both are kept from
 * construction and resolved only inside get, which passes them to the constructor in that order.
 */
package com.lanvinix.pressreader.android.data.dataSource;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.lanvinix.pressreader.android.data.api.IssuesCatalogService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogIssuesRemoteDataSourceImpl_Factory implements Factory<CatalogIssuesRemoteDataSourceImpl> {
  private final Provider<IssuesCatalogService> issuesCatalogServiceProvider;

  private final Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider;

  public CatalogIssuesRemoteDataSourceImpl_Factory(Provider<IssuesCatalogService> issuesCatalogServiceProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider) {
    this.issuesCatalogServiceProvider = issuesCatalogServiceProvider;
    this.accessTokenProviderProvider = accessTokenProviderProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the service provider is asked before the token
   * provider and its failure would surface first; each call yields a new data source.
   */
  @Override
  public CatalogIssuesRemoteDataSourceImpl get() {
    return newInstance(issuesCatalogServiceProvider.get(), accessTokenProviderProvider.get());
  }

  /**
   * The parameter order matches the constructor, service first and token provider second; the two
   * types differ, so a swap would not compile.
   */
  public static CatalogIssuesRemoteDataSourceImpl_Factory create(Provider<IssuesCatalogService> issuesCatalogServiceProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider) {
    return new CatalogIssuesRemoteDataSourceImpl_Factory(issuesCatalogServiceProvider, accessTokenProviderProvider);
  }

  public static CatalogIssuesRemoteDataSourceImpl newInstance(IssuesCatalogService issuesCatalogService, OnlineServicesAccessTokenProvider accessTokenProvider) {
    return new CatalogIssuesRemoteDataSourceImpl(issuesCatalogService, accessTokenProvider);
  }
}
