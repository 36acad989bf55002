/*
 * Supplies the IssueDao binding by resolving the CatalogDatabase on each get() and passing it to
 * the module, with a null result rejected.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.IssueDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideIssueDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvideIssueDaoFactory implements Factory<IssueDao> {
  private final DatabaseModule module;

  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvideIssueDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public IssueDao get() {
    // Caches neither database nor DAO; both come from the provider and the module on every call.
    return provideIssueDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideIssueDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvideIssueDaoFactory(module, dbProvider);
  }

  public static IssueDao provideIssueDao(DatabaseModule instance, CatalogDatabase db) {
    // checkNotNullFromProvides makes a null return from the module throw a NullPointerException
    // immediately.
    return Preconditions.checkNotNullFromProvides(instance.provideIssueDao(db));
  }
}
