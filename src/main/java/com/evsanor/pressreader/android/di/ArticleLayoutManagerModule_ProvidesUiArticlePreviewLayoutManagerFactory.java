/*
 * Supplies the UI ArticlePreviewLayoutManager through the module's
 * providesUiArticlePreviewLayoutManager, passing a Context fetched from its provider on each get.
 * It differs from the background factory only in which module method it calls; both return the
 * same type.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory implements Factory<ArticlePreviewLayoutManager> {
  private final ArticleLayoutManagerModule module;

  private final Provider<Context> contextProvider;

  public ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory(
      ArticleLayoutManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArticlePreviewLayoutManager get() {
    // The Context is read at call time, not at construction, so each get sees whatever the
    // provider currently supplies.
    return providesUiArticlePreviewLayoutManager(module, contextProvider.get());
  }

  public static ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory create(
      ArticleLayoutManagerModule module, Provider<Context> contextProvider) {
    return new ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory(module, contextProvider);
  }

  public static ArticlePreviewLayoutManager providesUiArticlePreviewLayoutManager(
      ArticleLayoutManagerModule instance, Context context) {
    // Throws a NullPointerException if the module returns null, keeping the non-null contract of
    // the binding.
    return Preconditions.checkNotNullFromProvides(instance.providesUiArticlePreviewLayoutManager(context));
  }
}
