/*
 * Builds CatalogIssuesDataRepository instances for Dagger's Factory contract from five providers:
 * two data sources and three mappers. The constructor and create only store the providers, and
 * nothing is resolved until get(). get() pulls one value from each provider and hands them to
 * newInstance, the single place that calls the repository constructor.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueCalendarMapper;
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueInfoEntityMapper;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.issue.IssueInfoLocalDtoMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogIssuesDataRepository_Factory implements Factory<CatalogIssuesDataRepository> {
  /**
   * Providers are kept instead of their values, so each get() call resolves its dependencies
   * again; whether that yields fresh or shared objects is decided by the binding behind each
   * provider, not here.
   */
  private final Provider<CatalogIssuesLocalDataSource> localDataSourceProvider;

  private final Provider<CatalogIssuesRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IssueInfoLocalDtoMapper> issueInfoLocalDtoMapperProvider;

  private final Provider<IssueInfoEntityMapper> issueInfoEntityMapperProvider;

  private final Provider<IssueCalendarMapper> issueCalendarMapperProvider;

  public CatalogIssuesDataRepository_Factory(Provider<CatalogIssuesLocalDataSource> localDataSourceProvider,
      Provider<CatalogIssuesRemoteDataSource> remoteDataSourceProvider,
      Provider<IssueInfoLocalDtoMapper> issueInfoLocalDtoMapperProvider,
      Provider<IssueInfoEntityMapper> issueInfoEntityMapperProvider,
      Provider<IssueCalendarMapper> issueCalendarMapperProvider) {
    // No provider is called here, so building the factory has no side effects and cannot fail on a
    // missing dependency until get() runs.
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.issueInfoLocalDtoMapperProvider = issueInfoLocalDtoMapperProvider;
    this.issueInfoEntityMapperProvider = issueInfoEntityMapperProvider;
    this.issueCalendarMapperProvider = issueCalendarMapperProvider;
  }

  @Override
  public CatalogIssuesDataRepository get() {
    // Each call evaluates the five provider get() calls left to right, in constructor order, and
    // returns a new repository via newInstance; two calls give two distinct repository objects
    // even when the providers return shared dependencies.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get(), issueInfoLocalDtoMapperProvider.get(), issueInfoEntityMapperProvider.get(), issueCalendarMapperProvider.get());
  }

  public static CatalogIssuesDataRepository_Factory create(Provider<CatalogIssuesLocalDataSource> localDataSourceProvider,
      Provider<CatalogIssuesRemoteDataSource> remoteDataSourceProvider,
      Provider<IssueInfoLocalDtoMapper> issueInfoLocalDtoMapperProvider,
      Provider<IssueInfoEntityMapper> issueInfoEntityMapperProvider,
      Provider<IssueCalendarMapper> issueCalendarMapperProvider) {
    return new CatalogIssuesDataRepository_Factory(localDataSourceProvider, remoteDataSourceProvider, issueInfoLocalDtoMapperProvider, issueInfoEntityMapperProvider, issueCalendarMapperProvider);
  }

  /**
   * Lets a caller build a repository from ready objects without any providers; the parameter order
   * must match the repository constructor's.
   */
  public static CatalogIssuesDataRepository newInstance(CatalogIssuesLocalDataSource localDataSource, CatalogIssuesRemoteDataSource remoteDataSource, IssueInfoLocalDtoMapper issueInfoLocalDtoMapper, IssueInfoEntityMapper issueInfoEntityMapper, IssueCalendarMapper issueCalendarMapper) {
    return new CatalogIssuesDataRepository(localDataSource, remoteDataSource, issueInfoLocalDtoMapper, issueInfoEntityMapper, issueCalendarMapper);
  }
}
