/*
 * Supplies GetIssueUseCase, built directly around a CatalogIssuesRepository taken from its
 * provider each time get is called.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue;

import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIssueUseCase_Factory implements Factory<GetIssueUseCase> {
  /**
   * The only dependency. GetLatestIssuesUseCase_Factory takes the same repository type, so both
   * use cases read through whatever that binding supplies.
   */
  private final Provider<CatalogIssuesRepository> issuesRepositoryProvider;

  public GetIssueUseCase_Factory(Provider<CatalogIssuesRepository> issuesRepositoryProvider) {
    this.issuesRepositoryProvider = issuesRepositoryProvider;
  }

  @Override
  public GetIssueUseCase get() {
    return newInstance(issuesRepositoryProvider.get());
  }

  public static GetIssueUseCase_Factory create(Provider<CatalogIssuesRepository> issuesRepositoryProvider) {
    return new GetIssueUseCase_Factory(issuesRepositoryProvider);
  }

  public static GetIssueUseCase newInstance(CatalogIssuesRepository issuesRepository) {
    // Direct construction, so each call gives a new GetIssueUseCase.
    return new GetIssueUseCase(issuesRepository);
  }
}
