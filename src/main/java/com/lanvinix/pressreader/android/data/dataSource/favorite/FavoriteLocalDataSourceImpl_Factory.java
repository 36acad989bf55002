/*
 * Builds FavoriteLocalDataSourceImpl objects around a FavoriteDao fetched from a stored Provider
 * each time get is called; newInstance does the same from a DAO supplied directly.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite;

import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteLocalDataSourceImpl_Factory implements Factory<FavoriteLocalDataSourceImpl> {
  private final Provider<FavoriteDao> favoriteDaoProvider;

  public FavoriteLocalDataSourceImpl_Factory(Provider<FavoriteDao> favoriteDaoProvider) {
    this.favoriteDaoProvider = favoriteDaoProvider;
  }

  @Override
  public FavoriteLocalDataSourceImpl get() {
    // The factory keeps no data source, so every call gives a new one over whatever DAO the
    // provider returns.
    return newInstance(favoriteDaoProvider.get());
  }

  public static FavoriteLocalDataSourceImpl_Factory create(Provider<FavoriteDao> favoriteDaoProvider) {
    return new FavoriteLocalDataSourceImpl_Factory(favoriteDaoProvider);
  }

  public static FavoriteLocalDataSourceImpl newInstance(FavoriteDao favoriteDao) {
    return new FavoriteLocalDataSourceImpl(favoriteDao);
  }
}
