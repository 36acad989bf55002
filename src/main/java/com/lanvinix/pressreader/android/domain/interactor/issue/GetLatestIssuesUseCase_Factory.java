/*
 * Supplies GetLatestIssuesUseCase by constructing it around a CatalogIssuesRepository. get
 * resolves the repository at call time, and newInstance builds the use case for callers that
 * already have a repository.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue;

import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLatestIssuesUseCase_Factory implements Factory<GetLatestIssuesUseCase> {
  private final Provider<CatalogIssuesRepository> issuesRepositoryProvider;

  public GetLatestIssuesUseCase_Factory(Provider<CatalogIssuesRepository> issuesRepositoryProvider) {
    this.issuesRepositoryProvider = issuesRepositoryProvider;
  }

  @Override
  public GetLatestIssuesUseCase get() {
    // The repository is looked up on each call, so no lookup happens until a use case is
    // requested.
    return newInstance(issuesRepositoryProvider.get());
  }

  public static GetLatestIssuesUseCase_Factory create(Provider<CatalogIssuesRepository> issuesRepositoryProvider) {
    return new GetLatestIssuesUseCase_Factory(issuesRepositoryProvider);
  }

  public static GetLatestIssuesUseCase newInstance(CatalogIssuesRepository issuesRepository) {
    // new never returns null, so no null guard is needed.
    return new GetLatestIssuesUseCase(issuesRepository);
  }
}
