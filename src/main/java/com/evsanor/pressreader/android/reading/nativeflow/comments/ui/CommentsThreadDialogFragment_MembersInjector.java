/*
 * Sets the view-model factory field of a comments-thread dialog fragment. injectMembers reads one
 * factory from the held provider on each call and passes it to the static setter. Code that
 * already holds a factory can call that setter directly, and the field ends up the same either
 * way.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsThreadDialogFragment_MembersInjector implements MembersInjector<CommentsThreadDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public CommentsThreadDialogFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CommentsThreadDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new CommentsThreadDialogFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CommentsThreadDialogFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(CommentsThreadDialogFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
