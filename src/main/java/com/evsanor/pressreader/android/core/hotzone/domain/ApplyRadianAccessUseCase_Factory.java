/*
 * Dagger factory for ApplyRadianAccessUseCase, which takes no dependencies. One shared factory
 * instance is therefore enough, while get() still makes a new use case on each call.
 */
package com.evsanor.pressreader.android.core.hotzone.domain;

import dagger.internal.Factory;

public final class ApplyRadianAccessUseCase_Factory implements Factory<ApplyRadianAccessUseCase> {
  @Override
  public ApplyRadianAccessUseCase get() {
    return newInstance();
  }

  public static ApplyRadianAccessUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplyRadianAccessUseCase newInstance() {
    return new ApplyRadianAccessUseCase();
  }

  /**
   * This holder class delays creating the shared factory until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final ApplyRadianAccessUseCase_Factory INSTANCE = new ApplyRadianAccessUseCase_Factory();
  }
}
