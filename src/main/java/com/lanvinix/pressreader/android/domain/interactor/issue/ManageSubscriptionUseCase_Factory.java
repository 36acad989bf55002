/*
 * Supplies ManageSubscriptionUseCase, which has no dependencies. create always returns the same
 * factory, while get constructs a fresh use case each time.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue;

import dagger.internal.Factory;

public final class ManageSubscriptionUseCase_Factory implements Factory<ManageSubscriptionUseCase> {
  @Override
  public ManageSubscriptionUseCase get() {
    return newInstance();
  }

  public static ManageSubscriptionUseCase_Factory create() {
    // The holder idiom creates the single factory only when create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static ManageSubscriptionUseCase newInstance() {
    return new ManageSubscriptionUseCase();
  }

  private static final class InstanceHolder {
    private static final ManageSubscriptionUseCase_Factory INSTANCE = new ManageSubscriptionUseCase_Factory();
  }
}
