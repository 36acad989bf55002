/*
 * Supplies EmptyUserInterestsViewModel instances, which need no dependencies, through one shared
 * factory object.
 */
package com.evsanor.pressreader.android.userinterests;

import dagger.internal.Factory;

public final class EmptyUserInterestsViewModel_Factory implements Factory<EmptyUserInterestsViewModel> {
  @Override
  public EmptyUserInterestsViewModel get() {
    return newInstance();
  }

  public static EmptyUserInterestsViewModel_Factory create() {
    // The JVM initializes the nested holder class on its first use, so INSTANCE is built once, at
    // the first create call, and is then reused; get still builds a new view model each time.
    return InstanceHolder.INSTANCE;
  }

  public static EmptyUserInterestsViewModel newInstance() {
    return new EmptyUserInterestsViewModel();
  }

  private static final class InstanceHolder {
    private static final EmptyUserInterestsViewModel_Factory INSTANCE = new EmptyUserInterestsViewModel_Factory();
  }
}
