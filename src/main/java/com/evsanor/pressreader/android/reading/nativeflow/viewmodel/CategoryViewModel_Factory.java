/*
 * Supplies CategoryViewModel instances for Dagger: every get() call builds a new view model with
 * no dependencies, while create() hands back one shared factory held lazily in a nested holder
 * class.
 */
package com.evsanor.pressreader.android.reading.nativeflow.viewmodel;

import dagger.internal.Factory;

public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  @Override
  public CategoryViewModel get() {
    return newInstance();
  }

  public static CategoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CategoryViewModel newInstance() {
    return new CategoryViewModel();
  }

  private static final class InstanceHolder {
    private static final CategoryViewModel_Factory INSTANCE = new CategoryViewModel_Factory();
  }
}
