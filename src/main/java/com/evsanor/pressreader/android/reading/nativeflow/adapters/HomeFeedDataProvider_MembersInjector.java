/*
 * Dagger members injector for the home-feed provider: on each injectMembers call it takes a layout
 * manager from the provider and assigns it to the instance's field.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class HomeFeedDataProvider_MembersInjector implements MembersInjector<HomeFeedDataProvider> {
  private final Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider;

  public HomeFeedDataProvider_MembersInjector(Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
    this.mLayoutManagerProvider = mLayoutManagerProvider;
  }

  public static MembersInjector<HomeFeedDataProvider> create(Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
    return new HomeFeedDataProvider_MembersInjector(mLayoutManagerProvider);
  }

  @Override
  public void injectMembers(HomeFeedDataProvider instance) {
    // get() is called once per injection, so the provider's scope decides whether instances share
    // one manager.
    injectMLayoutManager(instance, mLayoutManagerProvider.get());
  }

  @Named("BackgroundLayoutManager")
  public static void injectMLayoutManager(HomeFeedDataProvider instance,
      ArticlePreviewLayoutManager mLayoutManager) {
    instance.mLayoutManager = mLayoutManager;
  }
}
