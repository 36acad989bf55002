/*
 * Supplies GetMyLibraryItemUseCase, which needs no dependencies. A single shared factory is handed
 * out, and its get still builds a new use case per call.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue;

import dagger.internal.Factory;

public final class GetMyLibraryItemUseCase_Factory implements Factory<GetMyLibraryItemUseCase> {
  @Override
  public GetMyLibraryItemUseCase get() {
    return newInstance();
  }

  public static GetMyLibraryItemUseCase_Factory create() {
    // Lazily created through the holder class, which the JVM initialises exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static GetMyLibraryItemUseCase newInstance() {
    return new GetMyLibraryItemUseCase();
  }

  private static final class InstanceHolder {
    private static final GetMyLibraryItemUseCase_Factory INSTANCE = new GetMyLibraryItemUseCase_Factory();
  }
}
