/*
 * Creates PremiumConfirmationViewModel instances, which need no dependencies, so one shared
 * factory serves all callers while each get() builds a new view model.
 */
package com.evsanor.pressreader.android.paymentflow;

import dagger.internal.Factory;

public final class PremiumConfirmationViewModel_Factory implements Factory<PremiumConfirmationViewModel> {
  @Override
  public PremiumConfirmationViewModel get() {
    return newInstance();
  }

  public static PremiumConfirmationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PremiumConfirmationViewModel newInstance() {
    return new PremiumConfirmationViewModel();
  }

  /**
   * Class initialization creates INSTANCE once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final PremiumConfirmationViewModel_Factory INSTANCE = new PremiumConfirmationViewModel_Factory();
  }
}
