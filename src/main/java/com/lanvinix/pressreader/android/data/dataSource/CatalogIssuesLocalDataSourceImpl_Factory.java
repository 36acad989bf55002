/*
 * Builds CatalogIssuesLocalDataSourceImpl objects around an IssueDao obtained from a Provider at
 * each get call; create just stores that provider in a new factory, and newInstance builds from a
 * DAO passed in directly.
 */
package com.lanvinix.pressreader.android.data.dataSource;

import com.lanvinix.pressreader.android.data.database.dao.IssueDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogIssuesLocalDataSourceImpl_Factory implements Factory<CatalogIssuesLocalDataSourceImpl> {
  private final Provider<IssueDao> issueDaoProvider;

  public CatalogIssuesLocalDataSourceImpl_Factory(Provider<IssueDao> issueDaoProvider) {
    this.issueDaoProvider = issueDaoProvider;
  }

  /**
   * A new data source per call.
   */
  @Override
  public CatalogIssuesLocalDataSourceImpl get() {
    return newInstance(issueDaoProvider.get());
  }

  public static CatalogIssuesLocalDataSourceImpl_Factory create(Provider<IssueDao> issueDaoProvider) {
    return new CatalogIssuesLocalDataSourceImpl_Factory(issueDaoProvider);
  }

  public static CatalogIssuesLocalDataSourceImpl newInstance(IssueDao issueDao) {
    return new CatalogIssuesLocalDataSourceImpl(issueDao);
  }
}
