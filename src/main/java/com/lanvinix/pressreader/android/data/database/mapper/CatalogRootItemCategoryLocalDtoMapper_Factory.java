/*
 * Supplies CatalogRootItemCategoryLocalDtoMapper objects to Dagger; the mapper needs no
 * dependencies, so create() hands back one shared factory and its get() builds a new mapper on
 * each call.
 */
package com.lanvinix.pressreader.android.data.database.mapper;

import dagger.internal.Factory;

public final class CatalogRootItemCategoryLocalDtoMapper_Factory implements Factory<CatalogRootItemCategoryLocalDtoMapper> {
  @Override
  public CatalogRootItemCategoryLocalDtoMapper get() {
    return newInstance();
  }

  public static CatalogRootItemCategoryLocalDtoMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CatalogRootItemCategoryLocalDtoMapper newInstance() {
    return new CatalogRootItemCategoryLocalDtoMapper();
  }

  /**
   * This holder class is loaded only when create() first touches it, so the single factory is
   * built once and only on demand.
   */
  private static final class InstanceHolder {
    private static final CatalogRootItemCategoryLocalDtoMapper_Factory INSTANCE = new CatalogRootItemCategoryLocalDtoMapper_Factory();
  }
}
