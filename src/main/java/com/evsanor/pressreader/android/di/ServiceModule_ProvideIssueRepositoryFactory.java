/*
 * Supplies an IssueRepository to Dagger by combining an IssueDataSource with two XML-node mappers,
 * one for issue listings and one for issue access status. get() resolves the three providers and
 * ServiceModule assembles the repository, and a null result raises NullPointerException. The
 * IssueDataSource input is a type ServiceModule itself provides, so this factory sits above the
 * data-source factory in the same module.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToGetIssuesMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToIssueAccessStatusMapper;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideIssueRepositoryFactory implements Factory<IssueRepository> {
  private final ServiceModule module;

  /**
   * Supplies the first argument to provideIssueRepository, while the two mapper providers supply
   * the second and third.
   */
  private final Provider<IssueDataSource> dqDataSourceProvider;

  private final Provider<XmlNodeToGetIssuesMapper> xmlNodeToGetIssuesMapperProvider;

  private final Provider<XmlNodeToIssueAccessStatusMapper> xmlNodeToIssueAccessStatusMapperProvider;

  public ServiceModule_ProvideIssueRepositoryFactory(ServiceModule module,
      Provider<IssueDataSource> dqDataSourceProvider,
      Provider<XmlNodeToGetIssuesMapper> xmlNodeToGetIssuesMapperProvider,
      Provider<XmlNodeToIssueAccessStatusMapper> xmlNodeToIssueAccessStatusMapperProvider) {
    this.module = module;
    this.dqDataSourceProvider = dqDataSourceProvider;
    this.xmlNodeToGetIssuesMapperProvider = xmlNodeToGetIssuesMapperProvider;
    this.xmlNodeToIssueAccessStatusMapperProvider = xmlNodeToIssueAccessStatusMapperProvider;
  }

  @Override
  public IssueRepository get() {
    // Each get() resolves all three providers again, in that order, before calling the module.
    // Whether repositories share these objects therefore follows the providers' scopes.
    return provideIssueRepository(module, dqDataSourceProvider.get(), xmlNodeToGetIssuesMapperProvider.get(), xmlNodeToIssueAccessStatusMapperProvider.get());
  }

  public static ServiceModule_ProvideIssueRepositoryFactory create(ServiceModule module,
      Provider<IssueDataSource> dqDataSourceProvider,
      Provider<XmlNodeToGetIssuesMapper> xmlNodeToGetIssuesMapperProvider,
      Provider<XmlNodeToIssueAccessStatusMapper> xmlNodeToIssueAccessStatusMapperProvider) {
    return new ServiceModule_ProvideIssueRepositoryFactory(module, dqDataSourceProvider, xmlNodeToGetIssuesMapperProvider, xmlNodeToIssueAccessStatusMapperProvider);
  }

  public static IssueRepository provideIssueRepository(ServiceModule module,
      IssueDataSource dqDataSource, XmlNodeToGetIssuesMapper xmlNodeToGetIssuesMapper,
      XmlNodeToIssueAccessStatusMapper xmlNodeToIssueAccessStatusMapper) {
    return Preconditions.checkNotNullFromProvides(module.provideIssueRepository(dqDataSource, xmlNodeToGetIssuesMapper, xmlNodeToIssueAccessStatusMapper));
  }
}
