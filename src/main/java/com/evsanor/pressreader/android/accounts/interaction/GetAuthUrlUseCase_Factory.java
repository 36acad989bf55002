/*
 * Supplies GetAuthUrlUseCase instances to Dagger. create returns one shared factory held lazily in
 * InstanceHolder, while get and newInstance build a fresh use case on every call.
 */
package com.evsanor.pressreader.android.accounts.interaction;

import dagger.internal.Factory;

public final class GetAuthUrlUseCase_Factory implements Factory<GetAuthUrlUseCase> {
  @Override
  public GetAuthUrlUseCase get() {
    return newInstance();
  }

  public static GetAuthUrlUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetAuthUrlUseCase newInstance() {
    return new GetAuthUrlUseCase();
  }

  private static final class InstanceHolder {
    private static final GetAuthUrlUseCase_Factory INSTANCE = new GetAuthUrlUseCase_Factory();
  }
}
