/*
 * Builds FeaturedLocalDataSourceImpl objects around a RecommendedDao taken from a stored Provider
 * on each get call; create wraps the provider and newInstance builds from a DAO given directly.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured;

import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedLocalDataSourceImpl_Factory implements Factory<FeaturedLocalDataSourceImpl> {
  private final Provider<RecommendedDao> daoProvider;

  public FeaturedLocalDataSourceImpl_Factory(Provider<RecommendedDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public FeaturedLocalDataSourceImpl get() {
    // A fresh data source per call; no instance is cached.
    return newInstance(daoProvider.get());
  }

  public static FeaturedLocalDataSourceImpl_Factory create(Provider<RecommendedDao> daoProvider) {
    return new FeaturedLocalDataSourceImpl_Factory(daoProvider);
  }

  public static FeaturedLocalDataSourceImpl newInstance(RecommendedDao dao) {
    return new FeaturedLocalDataSourceImpl(dao);
  }
}
