/*
 * Builds a compact inline preview of an article's comments: up to ten comments are drawn as plain
 * child views of a LinearLayout, followed by a "show more" item when there are more, or a
 * placeholder when there are none. View holders are borrowed from CommentThreadAdapter's
 * onCreateViewHolder and bound by hand, so positions are managed here instead of by a
 * RecyclerView. Composing is delegated to the listener through requestPostComment.
 * initAddCommentView builds a separate AddCommentViewFlow and points the inherited switcher,
 * compose view, post button and title fields at its views, so later back presses and handler
 * messages act on that flow. A posted comment redraws the preview and hides the composer through
 * the listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.utils.ArticleUtils;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CommentThreadAdapter;
import com.evsanor.pressreader.android.view.AvatarView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    /**
     * Cap on drawn comments; larger threads get a "show more" item at index 10.
     */
    private static final int SHOW_MAX_COMMENTS = 10;

    private Listener mListener;
    private TextView mCommentsTitle;
    private LinearLayout mCommentsList;
    private AvatarView avatar;

    /**
     * Holds the render subscriptions so destroy() can clear them and stop an unfinished render.
     */
    private CompositeDisposable onCommentsReady = new CompositeDisposable();

    public interface Listener {
        void showFullCommentThread();

        void onCommentDeleted();

        void requestAuthorization();

        void hidePostComment();

        void requestPostComment(Comment customComment, int messageType);
    }

    /**
     * Steps back within the compose flow, or asks the listener to hide it when already on its
     * first page.
     */
    private Runnable mBackAction = new Runnable() {
        @Override
        public void run() {
            if (mViewSwitcher.getDisplayedChild() > 0) {
                showPrevious();
            } else {
                mListener.hidePostComment();
            }
        }
    };

    /**
     * This field hides the inherited mService inside this class, so binding and the write button
     * use the service passed to the constructor.
     */
    private final Service mService;

    public RawCommentsThreadView(Context context, AttributeSet attrs, Listener listener, Service service) {
        super(context, attrs);
        mListener = listener;
        mCommentsTitle = findViewById(R.id.raw_comments_title);
        mCommentsList = findViewById(R.id.comments_list);

        avatar = findViewById(R.id.avatar);
        mService = service;
        if (mService != null) {
            // The avatar uses the full name when it is non-empty, otherwise the logon name.
            String avatarName = !TextUtils.isEmpty(mService.getUserFullName()) ? mService.getUserFullName() : mService.getLogonName();
            avatar.load(avatarName, mService.getProfilePhotoUrl());
        }

        findViewById(R.id.write_comment).setOnClickListener((v) -> {
            if (!ArticleUtils.isSmartActionEnabled(mService)) {
                mListener.requestAuthorization();
                return;
            }
            // A null comment with type 0 matches neither edit nor reply in initAddCommentView, so
            // it opens a blank new comment.
            mListener.requestPostComment(null, 0);
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    @Override
    public void destroy() {
        // Also cancels any pending render emissions and the avatar's image load.
        super.destroy();
        onCommentsReady.clear();
        PRLibraryGlideModule.clear(getContext(), avatar);
    }

    @Override
    protected void onCommentsThreadReady() {
        findViewById(R.id.comments_view).setVisibility(View.VISIBLE);
        initCommentsSection();
    }

    @Override
    protected void onArticleInit() {
    }

    private void initCommentsSection() {
        updateCommentsCount();

        // Existing children are removed first, so repeated calls after a post or delete do not
        // stack duplicate rows.
        mCommentsList.removeAllViews();

        //drawing view updates
        onCommentsReady.add(
                Observable.<Pair<Integer, CommentThreadAdapter.BaseCommentViewHolder>>create(emitter -> {
                    // Example: a thread of 25 draws indexes 0 to 9 and then a "show more" holder
                    // at 10; a thread of 4 draws 4 holders and no "show more".
                    int countForDraw = mCommentsThread.getTotalCommentCount() > SHOW_MAX_COMMENTS ? SHOW_MAX_COMMENTS : mCommentsThread.getTotalCommentCount();
                    if (countForDraw != 0) {
                        for (int i = 0; i < countForDraw; i++) {
                            // Holders are created on the computation scheduler, then bound and
                            // added on the main thread in emission order. The disposal check stops
                            // the loop once destroy() or a later clear has run.
                            emitter.onNext(new Pair<>(i, createCommentViewHolderInstance()));
                            if (emitter.isDisposed()) {
                                break;
                            }
                        }
                        if (mCommentsThread.getTotalCommentCount() > SHOW_MAX_COMMENTS) {
                            CommentThreadAdapter.BaseCommentViewHolder showMoreHolder = createShowMoreHolderInstance();
                            showMoreHolder.getItemView().findViewById(R.id.show_more_comments).setOnClickListener((v) -> {
                                mListener.showFullCommentThread();
                            });
                            emitter.onNext(new Pair<>(SHOW_MAX_COMMENTS, showMoreHolder));
                        }
                    } else {
                        // view type 3: empty thread placeholder
                        CommentThreadAdapter.BaseCommentViewHolder holder =
                                (CommentThreadAdapter.BaseCommentViewHolder) mCommentThreadAdapter.onCreateViewHolder(mCommentsList, CommentThreadAdapter.TYPE_BE_FIRST);
                        // The empty-thread placeholder is emitted at index 0, so it also goes
                        // through bindCommentToHolder.
                        emitter.onNext(new Pair<>(0, holder));
                    }
                })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(viewHolderPair -> {
                            bindCommentToHolder(viewHolderPair.first, viewHolderPair.second);
                            mCommentsList.addView(viewHolderPair.second.getItemView());
                        }, Timber::e)
        );
    }

    @Override
    public boolean handleBackClick() {
        // Unlike the full thread view, this returns true whenever a page step happened, whatever
        // the comment count.
        if (checkCommentChanged(mBackAction)) {
            return true;
        }
        if (mViewSwitcher.getDisplayedChild() > 0) {
            showPrevious();
            return true;
        }
        return false;
    }

    private void updateCommentsCount() {
        int commentCount = mCommentsThread.commentCount();
        // The title is hidden when there are no comments; otherwise it shows the count formatted
        // into the string resource.
        int visibility = commentCount > 0 ? View.VISIBLE : View.GONE;
        mCommentsTitle.setVisibility(visibility);
        mCommentsTitle.setText(getResources().getString(R.string.article_comments, commentCount));
    }

    @Override
    protected void notifyItemChanged(CommentThreadAdapter.CommentInfo info) {
        // info.position counts a leading count row, so child index = position - 1; position 3
        // rebuilds child 2 from comment 2. The old child is swapped for a freshly bound holder at
        // the same slot.
        int position = info.position - 1;//1 --comments count item
        CommentThreadAdapter.BaseCommentViewHolder changedCommentHolder = createCommentViewHolder(position);
        mCommentsList.removeViewAt(position);
        mCommentsList.addView(changedCommentHolder.getItemView(), position);
    }

    @Override
    protected void onCommentDeleted() {
        // Rebuilds the whole preview, because a deletion shifts every later index, then informs
        // the listener.
        initCommentsSection();
        mListener.onCommentDeleted();
    }

    private CommentThreadAdapter.BaseCommentViewHolder createCommentViewHolder(int index) {
        CommentThreadAdapter.BaseCommentViewHolder holder = createCommentViewHolderInstance();
        bindCommentToHolder(index, holder);
        return holder;
    }

    private void bindCommentToHolder(int index, CommentThreadAdapter.BaseCommentViewHolder holder) {
        Comment comment = mCommentsThread.get(index);
        // Indexes with no comment are left unbound; found comments are given a grey default color
        // before binding.
        if (comment != null) {
            comment.setDefaultColor(R.color.grey_4);
            holder.bind(index, comment, mHandler, mService);
        }
    }

    // view type 0: comment
    private CommentThreadAdapter.BaseCommentViewHolder createCommentViewHolderInstance() {
        // The cast also checks that TYPE_COMMENT yields a CommentViewHolder.
        return (CommentThreadAdapter.CommentViewHolder)
                mCommentThreadAdapter.onCreateViewHolder(mCommentsList, CommentThreadAdapter.TYPE_COMMENT);
    }

    // view type 2: "show more" item
    private CommentThreadAdapter.BaseCommentViewHolder createShowMoreHolderInstance() {
        return (CommentThreadAdapter.BaseCommentViewHolder) mCommentThreadAdapter.onCreateViewHolder(mCommentsList, CommentThreadAdapter.TYPE_SHOW_MORE);
    }

    @Override
    protected boolean handleIncomingMessage(Message msg) {
        // There is no vote case here, unlike the full thread view, and the method returns false
        // unless the base class handled the message.
        if (super.handleIncomingMessage(msg)) return true;
        switch (msg.what) {
            case MSG_COMMENT_POSTED: // comments changed
                // Redraws the preview, stores the new count on the article and closes the
                // composer.
                onCommentsThreadReady();
                mArticle.setCommentsCount(mCommentsThread.commentCount());
                mListener.hidePostComment();
                break;
            case MSG_POST_REPLY: // reply
                // Replies and edits are passed to the listener with their message type, which
                // initAddCommentView uses to prepare the draft.
                mListener.requestPostComment((Comment) msg.obj, MSG_POST_REPLY);
                break;
            case MSG_COMMENT_POST_ENABLED: // posting enabled
                mAddComment.setEnabled(true);
                break;
            case MSG_COMMENT_POST_DISABLED: // posting disabled
                mAddComment.setEnabled(false);
                break;
            case MSG_POST_EDIT: // edit
                mListener.requestPostComment((Comment) msg.obj, MSG_POST_EDIT);
            default:
                break;
        }
        return false;
    }

    public AddCommentViewFlow initAddCommentView(Comment customComment, int messageType) {
        // From here on the inherited fields refer to this flow's views, not to the ones in this
        // view's own layout.
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(getContext(), this);

        mViewSwitcher = addCommentViewFlow.findViewById(R.id.comments__view_switcher);

        mAddCommentView = addCommentViewFlow.findViewById(R.id.add_comment_view);
        mAddCommentView.init(mHandler);
        mAddCommentView.setCommentsThread(mCommentsThread);

        // Uses the same draft guard as handleBackClick before stepping back or hiding the flow.
        addCommentViewFlow.findViewById(R.id.dialog_back).setOnClickListener((v) -> {
            if (checkCommentChanged(mBackAction)) {
                return;
            }
            mBackAction.run();
        });

        mAddComment = addCommentViewFlow.findViewById(R.id.add_comment);
        mAddComment.setText(getResources().getString(R.string.comment_post).toUpperCase());
        // Posting starts disabled until MSG_COMMENT_POST_ENABLED arrives.
        mAddComment.setEnabled(false);

        mToolbarTitle = addCommentViewFlow.findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.new_comment));

        mAddComment.setOnClickListener((v) -> {
            if (isOnAddCommentPage()) {
                mAddCommentView.postComment();
            }
        });

        // A null comment, or a type other than edit or reply, leaves the draft blank.
        if (customComment != null) {
            if (messageType == MSG_POST_EDIT) {
                mAddCommentView.prepareEditPostView(customComment);
            } else if (messageType == MSG_POST_REPLY) {
                mAddCommentView.preparePostView(customComment);
            }
        }

        float y = GlobalConfiguration.getRealScreenSize(getContext()).y;
        // The offset is set before the animation starts, so the flow is positioned a full screen
        // height below before it slides up over 350 ms.
        addCommentViewFlow.setTranslationY(y);

        ObjectAnimator animTrans = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", y, 0f);
        animTrans.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animTrans.start();

        return addCommentViewFlow;
    }
}
