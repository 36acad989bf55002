/*
 * Fills the one injected field of an ArticleVotePresenter for Dagger: injectMembers takes a
 * SocialDataService from the stored provider each time it runs and assigns it straight to the
 * presenter's package-visible field.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import com.evsanor.pressreader.android.reading.nativeflow.dataservice.SocialDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleVotePresenter_MembersInjector implements MembersInjector<ArticleVotePresenter> {
  private final Provider<SocialDataService> mSocialServiceProvider;

  public ArticleVotePresenter_MembersInjector(
      Provider<SocialDataService> mSocialServiceProvider) {
    this.mSocialServiceProvider = mSocialServiceProvider;
  }

  public static MembersInjector<ArticleVotePresenter> create(
      Provider<SocialDataService> mSocialServiceProvider) {
    return new ArticleVotePresenter_MembersInjector(mSocialServiceProvider);
  }

  @Override
  public void injectMembers(ArticleVotePresenter instance) {
    injectMSocialService(instance, mSocialServiceProvider.get());
  }

  /**
   * Can also be called alone to set the service on a presenter.
   */
  public static void injectMSocialService(ArticleVotePresenter instance,
      SocialDataService mSocialService) {
    instance.mSocialService = mSocialService;
  }
}
