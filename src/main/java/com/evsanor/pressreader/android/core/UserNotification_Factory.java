/*
 * Dagger factory for UserNotification, which needs no dependencies. create always returns one
 * shared factory instance, while get and newInstance build a new UserNotification on every call.
 */
package com.evsanor.pressreader.android.core;

import dagger.internal.Factory;

public final class UserNotification_Factory implements Factory<UserNotification> {
  @Override
  public UserNotification get() {
    return newInstance();
  }

  public static UserNotification_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserNotification newInstance() {
    return new UserNotification();
  }

  /**
   * The holder class delays creating the shared instance until create first runs.
   */
  private static final class InstanceHolder {
    private static final UserNotification_Factory INSTANCE = new UserNotification_Factory();
  }
}
