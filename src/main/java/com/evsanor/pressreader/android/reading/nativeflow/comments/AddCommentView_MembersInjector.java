/*
 * Dagger members injector that fills AddCommentView.mCommentService, and each injectMembers call
 * takes a fresh value from Provider.get.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCommentView_MembersInjector implements MembersInjector<AddCommentView> {
    private final Provider<CommentDataService> mCommentServiceProvider;

    public AddCommentView_MembersInjector(Provider<CommentDataService> CommentServiceProvider) {
        this.mCommentServiceProvider = CommentServiceProvider;
    }

    public static MembersInjector<AddCommentView> create(Provider<CommentDataService> CommentServiceProvider) {
        return new AddCommentView_MembersInjector(CommentServiceProvider);
    }

    @Override
    public void injectMembers(AddCommentView instance) {
        injectMCommentService(instance, mCommentServiceProvider.get());
    }

    /**
     * Writes the field directly, which requires mCommentService to be visible within the package
     * rather than private.
     */
    public static void injectMCommentService(AddCommentView instance, CommentDataService commentService) {
        instance.mCommentService = commentService;
    }
}
