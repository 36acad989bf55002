/*
 * Builds AccountActionDelegate objects, which take no dependencies. create always returns one
 * shared factory, yet get makes a new delegate on every call.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter;

import dagger.internal.Factory;

public final class AccountActionDelegate_Factory implements Factory<AccountActionDelegate> {
  @Override
  public AccountActionDelegate get() {
    return newInstance();
  }

  public static AccountActionDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountActionDelegate newInstance() {
    return new AccountActionDelegate();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder on first access to INSTANCE, so the shared factory is
     * created lazily and only once.
     */
    private static final AccountActionDelegate_Factory INSTANCE = new AccountActionDelegate_Factory();
  }
}
