/*
 * Builds BrazeRepository objects for Dagger: get pulls a Braze client and a BrazeCardsMapper from
 * the stored providers and passes both to the constructor through newInstance.
 */
package com.evsanor.pressreader.android.publications.repository;

import com.braze.Braze;
import com.evsanor.pressreader.android.publications.mapper.BrazeCardsMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrazeRepository_Factory implements Factory<BrazeRepository> {
  private final Provider<Braze> brazeProvider;

  private final Provider<BrazeCardsMapper> mapperProvider;

  public BrazeRepository_Factory(Provider<Braze> brazeProvider,
      Provider<BrazeCardsMapper> mapperProvider) {
    this.brazeProvider = brazeProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public BrazeRepository get() {
    // Java evaluates arguments left to right, so the Braze provider is queried before the mapper.
    // Each call asks both providers again and constructs a new repository.
    return newInstance(brazeProvider.get(), mapperProvider.get());
  }

  public static BrazeRepository_Factory create(Provider<Braze> brazeProvider,
      Provider<BrazeCardsMapper> mapperProvider) {
    return new BrazeRepository_Factory(brazeProvider, mapperProvider);
  }

  public static BrazeRepository newInstance(Braze braze, BrazeCardsMapper mapper) {
    return new BrazeRepository(braze, mapper);
  }
}
