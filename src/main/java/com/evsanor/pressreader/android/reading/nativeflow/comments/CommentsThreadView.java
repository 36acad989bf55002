/*
 * Shows an article's full comment thread in a RecyclerView, with a view switcher whose second page
 * is the compose view for new comments, replies and edits. showCommentReply loads the thread,
 * builds a CommentThreadAdapter and runs onCommentsThreadReady, which binds the list, scrolls to
 * the requested post and opens the compose page at once when the thread has no comments. Handler
 * messages then drive the view: a posted comment returns to the list and refreshes it, votes go to
 * the server, and reply or edit requests open the compose page. Count changes and dismissal are
 * reported through Listener, which must be set while the view is attached.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.net.SocialService;
import com.evsanor.pressreader.android.core.utils.ArticleUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CommentThreadAdapter;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class CommentsThreadView extends BaseCommentsThreadView {

    /**
     * Steps back one switcher page, or dismisses the whole view through the listener when already
     * on the list page. The keyboard is hidden only after the step lands on the list page, since
     * the compose page may have left it open.
     */
    private Runnable mBackAction = new Runnable() {
        @Override
        public void run() {
            if (mViewSwitcher.getDisplayedChild() > 0) {
                showPrevious();
                if (isOnCommentsListPage()) {
                    InputMethodManager imm = (InputMethodManager) ServiceLocator.getInstance().getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                }
            } else {
                mListener.dismiss();
            }
        }
    };

    /**
     * The panel that show() fades in and slides up; the root view itself is not animated.
     */
    private final View mContent;
    private final RecyclerViewEx mRecyclerView;
    private View mBackButton;

    private Listener mListener;

    public interface Listener {

        void dismiss();

        void requestAuthorization();

        void updateCommentsCount(Article article);
    }

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContent = findViewById(R.id.content);
        mRecyclerView = findViewById(R.id.scroll_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));


        mToolbarTitle = findViewById(R.id.toolbar_title);

        mAddCommentView = findViewById(R.id.add_comment_view);
        mAddComment = findViewById(R.id.add_comment);
        // One button serves both pages: on the compose page it posts the draft, otherwise it opens
        // the compose page.
        mAddComment.setOnClickListener(v -> {
            if (isOnAddCommentPage()) {
                mAddCommentView.postComment();
            } else {
                showPostView();
            }
        });

        mBackButton = findViewById(R.id.dialog_back);
        mBackButton.setOnClickListener(v -> {
            // checkCommentChanged is handed mBackAction; when it returns true the click goes no
            // further here.
            if (checkCommentChanged(mBackAction)) {
                return;
            }
            mBackAction.run();
        });
        // Sets the title before any thread has loaded.
        updateTitle();
    }

    /**
     * Returns true when the back press was consumed. Example: on the compose page with a
     * five-comment thread, it steps back to page 0 and returns true because the count is nonzero;
     * with an empty thread it returns false, so the caller can close.
     */
    @Override
    public boolean handleBackClick() {
        if (checkCommentChanged(mBackAction)) {
            return true;
        }
        if (mViewSwitcher.getDisplayedChild() > 0) {
            showPrevious();
            return mViewSwitcher.getDisplayedChild() != 0 || mCommentsThread != null && mCommentsThread.commentCount() != 0;
        }
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.article_comments_layout;
    }

    private boolean isOnCommentsListPage() {
        return mViewSwitcher.getDisplayedChild() == 0;
    }

    private void showPostView() {
        // Composing requires smart actions to be enabled for the service; otherwise authorization
        // is requested and the list page stays shown.
        if (!ArticleUtils.isSmartActionEnabled(mService)) {
            mListener.requestAuthorization();
            return;
        }
        mAddCommentView.preparePostView();
        showNext();
    }

    @Override
    protected void setService(Service service) {
        // Keeps the adapter's service in step with this view's, so the adapter must already exist
        // when this is called.
        super.setService(service);
        mCommentThreadAdapter.setCurrentService(service);
    }

    public void showCommentReply(Service service, Article article, Comment reply) {
        mService = service;
        mArticle = article;
        onArticleInit();
        // On success a fresh adapter replaces any earlier one, the thread is made ready, and the
        // compose page opens prepared as a reply to the given comment. Unlike showPostView(), this
        // path does not check authorization. On error the progress indicator is hidden and the
        // error text is shown in a toast.
        mSubscription.add(mCommentsService.getArticleThread(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsThread -> {
                    mProgress.setVisibility(View.GONE);
                    mCommentsThread = commentsThread;
                    mCommentThreadAdapter = new CommentThreadAdapter(mCommentsThread, mHandler, mService,
                            mAppConfiguration.getFeatures().isReaderExternalLinksEnable());
                    onCommentsThreadReady();
                    showPostView(reply);
                }, e -> {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    private void showPostView(Comment reply) {
        mAddCommentView.preparePostView(reply);
        showNext();
    }

    private void showPostViewEdit(Comment comment) {
        mAddCommentView.prepareEditPostView(comment);
        showNext();
    }

    public void show() {
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mContent, "alpha", 0f, 1f);
        animAlpha.setDuration(350).setInterpolator(new LinearInterpolator());

        // Before layout the height is 0, so the display height is used instead; the panel then
        // still starts fully below the screen.
        int h = getHeight();
        if (h == 0) {
            h = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }
        ObjectAnimator animTrans = ObjectAnimator.ofFloat(mContent, "translationY", h, 0f);
        animTrans.setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // Both animations run together over 350 ms.
        set.play(animTrans).with(animAlpha);
        set.start();
    }

    @Override
    protected void onArticleInit() {
        mAddCommentView.init(mHandler);
    }

    @Override
    protected void onCommentsThreadReady() {
        mAddCommentView.setCommentsThread(mCommentsThread);
        // An empty thread goes straight to compose, and its back button is hidden until
        // MSG_COMMENT_POSTED makes it visible again.
        if (mCommentsThread.getTotalCommentCount() == 0) {
            showPostView();
            mBackButton.setVisibility(View.GONE);
        }
        updateTitle();
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(mCommentThreadAdapter);
        // Adapter row 0 is the article header, so the thread position is shifted by one; a post at
        // thread index 3 is scrolled to row 4.
        mRecyclerView.scrollToPosition(mCommentsThread.findPostPosition(mJumpToPostId) + 1);//increment..one for array articlehead
    }

    @Override
    protected void notifyItemChanged(CommentThreadAdapter.CommentInfo info) {
        // Adapter positions match info.position directly here, with no offset.
        RecyclerViewAdapter.notifyItemChanged(mRecyclerView.getAdapter(), info.position);
    }

    @Override
    protected void onCommentDeleted() {
        // A deletion shifts positions, so the whole list is refreshed before the new count and
        // title are pushed.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mListener.updateCommentsCount(mArticle);
        updateTitle();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is dropped before destroy() and the superclass detach run.
        mListener = null;
        destroy();
        super.onDetachedFromWindow();
    }

    public void uploadImage(Uri uri) {
        mAddCommentView.uploadImage(uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 30001: image picked for the comment being written
        if (requestCode == AddCommentView.PICK_IMAGE_ATTACHMENT && data != null && data.getData() != null) {
            // The picked image is uploaded only while the compose page is showing; a result that
            // arrives on the list page is ignored.
            if (isOnAddCommentPage()) {
                mAddCommentView.uploadImage(data.getData());
            }
        }
    }

    private void voteForArticle(int vote) {
        initProgressDialog();
        // The vote is sent through the primary service from ServiceLocator, not through mService.
        // On success the thread's vote totals are updated and row 0, the article header, is
        // redrawn; on failure the error is logged. The progress dialog is closed in both cases.
        SocialService.articleVote(ServiceLocator.getInstance().getServiceManager()
                .getPrimaryService(), mCommentsThread.getArticleId(), vote)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(votes -> {
                    dismissProgressDialog();
                    mCommentsThread.updateVotes(votes);
                    RecyclerViewAdapter.notifyItemChanged(mRecyclerView.getAdapter(), 0);
                }, e -> {
                    Timber.e(e);
                    dismissProgressDialog();
                });
    }

    @Override
    protected boolean handleIncomingMessage(Message msg) {
        // Messages the base class handles stop here. Otherwise this method returns false even
        // after handling a message.
        if (super.handleIncomingMessage(msg)) return true;
        switch (msg.what) {
            case MSG_COMMENT_POSTED: // comments changed
                // Makes the back button visible again after it was hidden for an empty thread,
                // then returns to the list and syncs the article's comment count to the listener.
                mBackButton.setVisibility(View.VISIBLE);
                showPrevious();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mArticle.setCommentsCount(mCommentsThread.commentCount());
                mListener.updateCommentsCount(mArticle);
                break;
            case MSG_ARTICLE_VOTED: // vote
                voteForArticle(msg.arg1);
                break;
            case MSG_POST_REPLY: // reply
                showPostView((Comment) msg.obj);
                break;
            case MSG_COMMENT_POST_ENABLED: // posting enabled
                mAddComment.setEnabled(true);
                break;
            case MSG_COMMENT_POST_DISABLED: // posting disabled
                mAddComment.setEnabled(false);
                break;
            case MSG_POST_EDIT: // edit
                showPostViewEdit((Comment) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }
}
