/*
 * Supplies RecommendedDao to the dependency graph. get asks dbProvider for the database on every
 * call, then uses the static helper, which both get and outside callers share.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideRecommendedDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvideRecommendedDaoFactory implements Factory<RecommendedDao> {
  private final DatabaseModule module;

  /**
   * Stored, not resolved. The lookup is deferred until a RecommendedDao is actually wanted.
   */
  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvideRecommendedDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RecommendedDao get() {
    return provideRecommendedDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideRecommendedDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvideRecommendedDaoFactory(module, dbProvider);
  }

  public static RecommendedDao provideRecommendedDao(DatabaseModule instance, CatalogDatabase db) {
    // checkNotNullFromProvides makes a null return from the module fail at once with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRecommendedDao(db));
  }
}
