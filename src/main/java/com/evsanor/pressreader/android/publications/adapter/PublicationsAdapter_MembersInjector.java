/*
 * Sets the one injectable field of a PublicationsAdapter. injectMembers takes an
 * AdvertisementFramework from the stored provider and passes it to the static setter, which
 * assigns the adapter's advertisementViewBuilder field directly.
 */
package com.evsanor.pressreader.android.publications.adapter;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsAdapter_MembersInjector implements MembersInjector<PublicationsAdapter> {
  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  public PublicationsAdapter_MembersInjector(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
  }

  public static MembersInjector<PublicationsAdapter> create(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    return new PublicationsAdapter_MembersInjector(advertisementViewBuilderProvider);
  }

  /**
   * The provider is queried on every call, so injecting the same adapter twice replaces the field
   * with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(PublicationsAdapter instance) {
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
  }

  public static void injectAdvertisementViewBuilder(PublicationsAdapter instance,
      AdvertisementFramework advertisementViewBuilder) {
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }
}
