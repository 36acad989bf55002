/*
 * Sets the advertisement framework field of an existing KyMWebViewerLayout after that object is
 * made. This class writes the field only when injectMembers or injectAdvertisementFramework runs.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
  private final Provider<AdvertisementFramework> advertisementFrameworkProvider;

  public KyMWebViewerLayout_MembersInjector(
      Provider<AdvertisementFramework> advertisementFrameworkProvider) {
    this.advertisementFrameworkProvider = advertisementFrameworkProvider;
  }

  public static MembersInjector<KyMWebViewerLayout> create(
      Provider<AdvertisementFramework> advertisementFrameworkProvider) {
    return new KyMWebViewerLayout_MembersInjector(advertisementFrameworkProvider);
  }

  @Override
  public void injectMembers(KyMWebViewerLayout instance) {
    // Each call asks the provider anew, so a second injection can replace the framework held by
    // the layout. This is a direct field write with no null check.
    injectAdvertisementFramework(instance, advertisementFrameworkProvider.get());
  }

  public static void injectAdvertisementFramework(KyMWebViewerLayout instance,
      AdvertisementFramework advertisementFramework) {
    instance.advertisementFramework = advertisementFramework;
  }
}
