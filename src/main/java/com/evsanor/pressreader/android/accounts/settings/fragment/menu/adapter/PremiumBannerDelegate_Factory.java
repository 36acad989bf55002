/*
 * Creates PremiumBannerDelegate objects with a no-argument constructor. create hands back one
 * shared factory instance, and get or newInstance returns a new delegate each time.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter;

import dagger.internal.Factory;

public final class PremiumBannerDelegate_Factory implements Factory<PremiumBannerDelegate> {
  @Override
  public PremiumBannerDelegate get() {
    return newInstance();
  }

  public static PremiumBannerDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PremiumBannerDelegate newInstance() {
    return new PremiumBannerDelegate();
  }

  private static final class InstanceHolder {
    /**
     * The holder makes the JVM build this instance once, on first use of create rather than on
     * class load.
     */
    private static final PremiumBannerDelegate_Factory INSTANCE = new PremiumBannerDelegate_Factory();
  }
}
