/*
 * Supplies AccountServiceDelegate objects that need no inputs. Every create call returns the same
 * factory, while each get constructs a new delegate.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter;

import dagger.internal.Factory;

public final class AccountServiceDelegate_Factory implements Factory<AccountServiceDelegate> {
  @Override
  public AccountServiceDelegate get() {
    return newInstance();
  }

  public static AccountServiceDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountServiceDelegate newInstance() {
    return new AccountServiceDelegate();
  }

  private static final class InstanceHolder {
    /**
     * This field is set when the holder is first touched by create. Later calls reuse that single
     * factory object.
     */
    private static final AccountServiceDelegate_Factory INSTANCE = new AccountServiceDelegate_Factory();
  }
}
