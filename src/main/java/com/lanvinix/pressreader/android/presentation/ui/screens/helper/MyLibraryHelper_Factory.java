/*
 * Builds MyLibraryHelper for Dagger. Each get call takes a use case from the provider and returns
 * a new helper built around it.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.helper;

import com.lanvinix.pressreader.android.domain.interactor.issue.GetMyLibraryItemUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLibraryHelper_Factory implements Factory<MyLibraryHelper> {
  private final Provider<GetMyLibraryItemUseCase> getMyLibraryItemUseCaseProvider;

  public MyLibraryHelper_Factory(Provider<GetMyLibraryItemUseCase> getMyLibraryItemUseCaseProvider) {
    this.getMyLibraryItemUseCaseProvider = getMyLibraryItemUseCaseProvider;
  }

  @Override
  public MyLibraryHelper get() {
    // The provider is asked again on every get, so whether helpers share one use case depends on
    // how that provider is scoped.
    return newInstance(getMyLibraryItemUseCaseProvider.get());
  }

  public static MyLibraryHelper_Factory create(Provider<GetMyLibraryItemUseCase> getMyLibraryItemUseCaseProvider) {
    return new MyLibraryHelper_Factory(getMyLibraryItemUseCaseProvider);
  }

  public static MyLibraryHelper newInstance(GetMyLibraryItemUseCase getMyLibraryItemUseCase) {
    return new MyLibraryHelper(getMyLibraryItemUseCase);
  }
}
