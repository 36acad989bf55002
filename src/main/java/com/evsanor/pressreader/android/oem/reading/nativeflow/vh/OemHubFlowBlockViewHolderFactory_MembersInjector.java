/*
 * Performs field injection on an already constructed OemHubFlowBlockViewHolderFactory:
 * injectMembers takes one AdvertisementFramework from the provider and stores it, through
 * injectAdvertisementViewBuilder, in the instance's advertisementViewBuilder field.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemHubFlowBlockViewHolderFactory_MembersInjector implements MembersInjector<OemHubFlowBlockViewHolderFactory> {
  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  public OemHubFlowBlockViewHolderFactory_MembersInjector(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
  }

  public static MembersInjector<OemHubFlowBlockViewHolderFactory> create(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider) {
    return new OemHubFlowBlockViewHolderFactory_MembersInjector(advertisementViewBuilderProvider);
  }

  @Override
  public void injectMembers(OemHubFlowBlockViewHolderFactory instance) {
    // The provider is queried on every injection, so each injected instance gets whatever the
    // provider returns at that moment.
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
  }

  public static void injectAdvertisementViewBuilder(OemHubFlowBlockViewHolderFactory instance,
      AdvertisementFramework advertisementViewBuilder) {
    // This is a direct field write, so the target field must stay non-private and assignable from
    // AdvertisementFramework for this to compile.
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }
}
