/*
 * Supplies the background ArticlePreviewLayoutManager by calling the module's
 * providesBackgroundArticlePreviewLayoutManager with a Context from a provider. A sibling factory
 * returns the same type from providesUiArticlePreviewLayoutManager, so each factory must keep
 * calling its own module method or consumers would receive the wrong variant.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory implements Factory<ArticlePreviewLayoutManager> {
  private final ArticleLayoutManagerModule module;

  private final Provider<Context> contextProvider;

  public ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory(
      ArticleLayoutManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArticlePreviewLayoutManager get() {
    return providesBackgroundArticlePreviewLayoutManager(module, contextProvider.get());
  }

  public static ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory create(
      ArticleLayoutManagerModule module, Provider<Context> contextProvider) {
    return new ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory(module, contextProvider);
  }

  public static ArticlePreviewLayoutManager providesBackgroundArticlePreviewLayoutManager(
      ArticleLayoutManagerModule instance, Context context) {
    // A null result from the module raises a NullPointerException here instead of being passed on
    // as a layout manager.
    return Preconditions.checkNotNullFromProvides(instance.providesBackgroundArticlePreviewLayoutManager(context));
  }
}
