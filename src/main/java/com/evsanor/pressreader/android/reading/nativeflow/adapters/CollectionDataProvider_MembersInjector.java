/*
 * Implements Dagger's MembersInjector for CollectionDataProvider. The constructor and create only
 * keep the provider. injectMembers calls the provider's get() once per injection and writes the
 * result straight into the instance's mLayoutManager field. Because of this direct field write,
 * that field must stay visible within this package.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CollectionDataProvider_MembersInjector
    implements MembersInjector<CollectionDataProvider> {
  private final Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider;

  public CollectionDataProvider_MembersInjector(
      Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
    this.mLayoutManagerProvider = mLayoutManagerProvider;
  }

  public static MembersInjector<CollectionDataProvider> create(
      Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
    return new CollectionDataProvider_MembersInjector(mLayoutManagerProvider);
  }

  @Override
  public void injectMembers(CollectionDataProvider instance) {
    injectMLayoutManager(instance, mLayoutManagerProvider.get());
  }

  @Named("BackgroundLayoutManager")
  public static void injectMLayoutManager(
      CollectionDataProvider instance, ArticlePreviewLayoutManager mLayoutManager) {
    instance.mLayoutManager = mLayoutManager;
  }
}
