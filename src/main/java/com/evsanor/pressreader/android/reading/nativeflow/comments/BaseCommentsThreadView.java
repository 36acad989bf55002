/*
 * Shows an article's comment thread inside a ViewFlipper and carries out the actions the user
 * picks on individual comments. The constructor injects the data service and configuration,
 * inflates the subclass layout, and builds mHandler. It also subscribes to bus events that reload
 * the thread or swap the service. showArticle loads the thread and wraps it in a
 * CommentThreadAdapter that holds mHandler, so adapter actions come back as MSG_* messages.
 * handleIncomingMessage dispatches those messages to vote, delete, report, copy and share, each of
 * which calls CommentDataService through mService and mCommentsThread. Subclasses supply the
 * layout and the refresh hooks, and destroy() disposes every subscription held in mSubscription.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.sharing.BookmarkExceptionMessage;
import com.evsanor.pressreader.android.core.utils.ClipboardUtilityKt;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;
import com.evsanor.pressreader.android.reading.nativeflow.events.OfflineCommentsPostedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CommentThreadAdapter;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseCommentsThreadView extends FrameLayout {

    /**
     * Values for Message.what sent to mHandler. handleIncomingMessage acts on eight of these
     * codes; any other code reaches the final return false, so an overriding subclass can handle
     * it.
     */
    public static final int MSG_ARTICLE_VOTED = 100000;
    public static final int MSG_POST_VOTED = 100001;
    public static final int MSG_COMMENT_POSTED = 200001;
    public static final int MSG_ERROR = 500001;
    public static final int MSG_POST_DELETE = 100002;
    public static final int MSG_POST_REPLY = 100003;
    public static final int MSG_COMMENT_POST_ENABLED = 200002;
    public static final int MSG_COMMENT_POST_DISABLED = 200003;
    public static final int MSG_POST_EDIT = 100004;
    public static final int MSG_SHOW_PROGRESS = 200004;
    public static final int MSG_HIDE_PROGRESS = 200005;
    public static final int MSG_COPY_URL_LINK = 100005;
    public static final int MSG_COPY = 100008;
    public static final int MSG_REPORT = 100009;

    /**
     * Loading indicator from the layout; it is hidden once the first thread load succeeds or
     * fails.
     */
    protected View mProgress;
    /**
     * Bound to the looper of the thread that ran the constructor, and handed to every
     * CommentThreadAdapter as its channel back to this view.
     */
    protected Handler mHandler;
    protected TextView mAddComment;
    protected ViewFlipper mViewSwitcher;
    /**
     * Null whenever no progress dialog is open; initProgressDialog, dismissProgressDialog and the
     * dialog's cancel listener keep it in step.
     */
    protected Dialog mProgressDialog;

    protected Article mArticle;
    /**
     * Kept together with mArticle so the offline-comments handler can repeat the same showArticle
     * call.
     */
    protected String mJumpToPostId;
    protected Service mService;
    /**
     * Null until a getArticleThread call succeeds; voting, deleting, sharing and reporting all
     * dereference it.
     */
    protected CommentsThread mCommentsThread;
    protected CommentThreadAdapter mCommentThreadAdapter;

    protected AddCommentView mAddCommentView;
    /**
     * Holds every Rx subscription, including the two bus listeners added in the constructor;
     * destroy() clears it.
     */
    protected CompositeDisposable mSubscription = new CompositeDisposable();

    /**
     * mToolbarTitle, mAddComment and mAddCommentView are not assigned in this class, yet
     * updateTitle dereferences them, so they must be set before it runs.
     */
    protected TextView mToolbarTitle;

    /**
     * showNext uses the left pair of animations and showPrevious uses the right pair.
     */
    protected Animation mSlideRightInAnimation;
    protected Animation mSlideRightOutAnimation;
    protected Animation mSlideLeftInAnimation;
    protected Animation mSlideLeftOutAnimation;

    /**
     * Both injected fields are filled by the inject call at the start of the constructor.
     */
    @Inject
    CommentDataService mCommentsService;
    @Inject
    AppConfiguration mAppConfiguration;


    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection must come first, because showArticle reads mCommentsService and
        // mAppConfiguration.
        ServiceLocator.getInstance().getServiceComponent().inject(this);

        // getContentView is called from this constructor, before any subclass constructor body has
        // run, so an override must not read subclass fields.
        LayoutInflater.from(context).inflate(getContentView(), this);

        // The inflated layout must contain these two ids; they are looked up only once, here.
        mProgress = findViewById(R.id.progressMessage);
        mViewSwitcher = (ViewFlipper)findViewById(R.id.comments__view_switcher);

        // The handler's return value from handleIncomingMessage is ignored; every message is also
        // passed on to the default Handler handling.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                handleIncomingMessage(m);
                super.handleMessage(m);
            }
        };

        mSlideRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        mSlideRightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        mSlideLeftInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        mSlideLeftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);

        // mCommentsThread may still be null here if the first showArticle load has not succeeded.
        mSubscription.add(RxBus.getDefault().observerFor(OfflineCommentsPostedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offlineCommentsPostedEvent -> {
                    // Reloads the whole thread with the current primary service. Each such reload
                    // adds another subscription to mSubscription.
                    mService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
                    if (mCommentsThread != null)
                        mCommentsThread.setService(mService);
                    showArticle(mService, mArticle, mJumpToPostId);
                }));

        mSubscription.add(RxBus.getDefault().observerFor(ServiceAdded.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(added-> {
                    // Keeps the added service only when it replaces the one this view is using,
                    // matched by name; any other addition falls back to the primary service.
                    // If mService is not set yet, the primary service is used.
                    if (added.getServiceFrom() != null && mService != null &&
                            added.getServiceFrom().name.equals(mService.name)) {
                        // For example, if mService is named "A" and a service replacing "A" is
                        // added, the new service is kept; an addition for "B" switches the view to
                        // the primary service instead.
                        setService(added.getService());
                    } else {
                        setService(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
                    }
                }));
    }

    /**
     * Layout resource inflated into this view; it needs progressMessage and
     * comments__view_switcher, which the constructor looks up.
     */
    protected abstract int getContentView();

    /**
     * If the thread is already loaded, its service is updated together with mService.
     */
    protected void setService(Service service) {
        mService = service;
        if (mCommentsThread != null)
            mCommentsThread.setService(mService);
    }


    /**
     * Stores the arguments so later reloads can reuse them, and calls onArticleInit synchronously
     * before the request is made. On success it replaces mCommentsThread and builds a new adapter,
     * then calls onCommentsThreadReady. On failure it only hides the progress view and shows the
     * error text in a toast.
     */
    public void showArticle(Service service, final Article article, final String postId) {
        mService = service;
        mArticle = article;
        mJumpToPostId = postId;

        onArticleInit();

        mSubscription.add(mCommentsService.getArticleThread(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsThread -> {
                    mProgress.setVisibility(View.GONE);
                    mCommentsThread = commentsThread;
                    // The adapter receives mHandler so its item actions return as MSG_* messages;
                    // the external-links flag comes from the feature configuration.
                    mCommentThreadAdapter =
                            new CommentThreadAdapter(mCommentsThread, mHandler, mService, mAppConfiguration.getFeatures().isReaderExternalLinksEnable());

                    onCommentsThreadReady();
                }, e -> {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    protected abstract void onArticleInit();

    protected abstract void onCommentsThreadReady();

    public abstract boolean handleBackClick();

    /**
     * Posted to mHandler, so the dialog appears after the current message finishes. The isShowing
     * guard prevents a second dialog from stacking on an open one. Cancelling by touch nulls the
     * field, so a later dismissProgressDialog does nothing.
     */
    protected void initProgressDialog() {
        mHandler.post(() -> {
            if (null != mProgressDialog && mProgressDialog.isShowing())
                return;
            mProgressDialog = ServiceLocator.getInstance().getUserNotification()
                    .showProgressDialog(getContext(), "",
                            ServiceLocator.getInstance().getContext().
                                    getResources().getString(R.string.dlg_processing), true, true, null);

            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setOnCancelListener(dialog -> mProgressDialog = null);
        });
    }



    ///////////COMMENT THREAD /////////////////////////////////////////////////////////////////////
    private void voteForPost(final CommentThreadAdapter.CommentInfo info) {
        // Applies the returned vote counts to the comment, then lets the subclass redraw that
        // item. A failure is only logged, and the comment is left unchanged.
        initProgressDialog();
        mSubscription.add(doVote(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(votes -> {
                    dismissProgressDialog();
                    info.comment.updateVotes(votes);
                    notifyItemChanged(info);
                }, e -> {
                    Timber.e(e);
                    dismissProgressDialog();
                }));
    }


    /**
     * Requires mCommentsThread to be loaded, since it supplies the issue id.
     */
    private Single<int[]> doVote(final CommentThreadAdapter.CommentInfo info) {
        return mCommentsService.voteForPost(
                mService,
                mCommentsThread.getIssueId(),
                info);
    }

    protected abstract void notifyItemChanged(CommentThreadAdapter.CommentInfo info);


    /**
     * Runs in two steps: an access check, then a share-link request. The progress dialog closes
     * after the check, so the link request runs without it. A failed check is turned into a string
     * resource through BookmarkExceptionMessage using the error message.
     */
    private void share(Comment comment) {
        initProgressDialog();
        mSubscription.add(mCommentsService.checkAccessForSharing(
                mService, mCommentsThread.getArticleId(), comment.getCommentKey(), comment.getUserAccountNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonElement -> {
                            dismissProgressDialog();
                            mSubscription.add(mCommentsService
                                    .getShareLink(mService,
                                            mCommentsThread.getArticleId(),
                                            comment.getCommentKey())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(shareLink -> {
                                        ServiceLocator.getInstance().getSharingRepository().share(NavigationController.getActivity(getContext()), "", shareLink);
                                        ServiceLocator.getInstance().getAnalyticsTracker().PR_Shared(AnalyticsTracker.SharedContent.Comment, mArticle.getSlug());
                                    }, error ->
                                            Toast.makeText(ServiceLocator.getInstance().getContext().getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show())
                            );
                        },
                        error -> {
                            dismissProgressDialog();
                            String errorText = ServiceLocator.getInstance().getContext().getResources()
                                    .getString(BookmarkExceptionMessage.Companion.parseForResourceId(error.getMessage()));
                            Toast.makeText(
                                    ServiceLocator.getInstance().getContext().getApplicationContext(),
                                    errorText,
                                    Toast.LENGTH_LONG).show();
                        }
                ));
    }


    /**
     * Copies the comment's text, not a link, to the clipboard and shows the given toast text.
     */
    private void copy(final Comment comment) {
        Context context = ServiceLocator.getInstance().getContext();
        ClipboardUtilityKt.copyTextToClipboardWithToast(context,
                "",
                comment.getCommentText(),
                context.getString(R.string.comment_url_copied_to_clipboard));
    }

    /**
     * deletePost runs only when the user picks yes; no just closes the dialog.
     */
    private void confirmDeletePost(final CommentThreadAdapter.CommentInfo info) {
        new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                    dialog.dismiss();
                    deletePost(info);
                })
                .show();
    }


    /**
     * A null response ends silently. The comment is removed only when the response object's "ok"
     * field is true, and the article's comment count is then reset from the thread's own count,
     * not decremented. Errors are only logged.
     */
    private void deletePost(final CommentThreadAdapter.CommentInfo info) {
        initProgressDialog();
        mSubscription.add(doDeletePost(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonElement -> {
                            dismissProgressDialog();
                            if (null == jsonElement)
                                return;

                            if (jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
                                mCommentsThread.removeComment(info.comment);
                                mArticle.setCommentsCount(mCommentsThread.commentCount());
                                onCommentDeleted();
                            }
                        },
                        e -> {
                            Timber.e(e);
                            dismissProgressDialog();
                        }));
    }

    /**
     * Sends the issue id and article id of the loaded thread together with the comment itself.
     */
    private Single<JsonElement> doDeletePost(final CommentThreadAdapter.CommentInfo info) {
        return mCommentsService.deletePost(
                mService,
                mCommentsThread.getIssueId(),
                mCommentsThread.getArticleId(),
                info.comment
        );
    }

    protected abstract void onCommentDeleted();


    ///////////ADD COMMENT /////////////////////////////////////////////////////////////////////////

    protected void showPrevious() {
        mViewSwitcher.setInAnimation(mSlideRightInAnimation);
        mViewSwitcher.setOutAnimation(mSlideRightOutAnimation);
        mViewSwitcher.showPrevious();
        updateTitle();
    }

    protected void showNext() {
        mViewSwitcher.setInAnimation(mSlideLeftInAnimation);
        mViewSwitcher.setOutAnimation(mSlideLeftOutAnimation);
        mViewSwitcher.showNext();
        updateTitle();
    }

    /**
     * On the add-comment page, the post button is enabled only when mAddCommentView allows
     * posting. On the thread page it is always enabled, and the title shows the thread's comment
     * count; that title is left unchanged while no thread is loaded.
     */
    protected void updateTitle() {
        Resources resources = ServiceLocator.getInstance().getContext().getResources();
        if (isOnAddCommentPage()) {
            mToolbarTitle.setText(R.string.new_comment);
            mAddComment.setText(resources.getString(R.string.comment_post).toUpperCase());
            mAddComment.setEnabled(mAddCommentView.isPostEnabled());
        } else {
            if (mCommentsThread != null) {
                mToolbarTitle.setText(resources.getString(R.string.article_comments, mCommentsThread.commentCount()));
            }
            mAddComment.setText(resources.getString(R.string.new_comment).toUpperCase());
            mAddComment.setEnabled(true);
        }
    }

    /**
     * Returns true only when the add-comment page has unsaved changes and a discard dialog was
     * shown; the runnable then runs only if the user answers yes. When false is returned, the
     * runnable has not run and the caller carries on itself.
     */
    public boolean checkCommentChanged(Runnable runnable) {
        boolean isCommentChanged = (mViewSwitcher.getCurrentView() instanceof AddCommentView) && ((AddCommentView) mViewSwitcher.getCurrentView()).isCommentChanged();
        if (isCommentChanged) {
            new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.dialogs_dlg_discard_changes)
                    .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                        dialog.dismiss();
                        runnable.run();
                    })
                    .show();
            return true;
        }
        return false;
    }


    protected boolean isOnAddCommentPage() {
        return mViewSwitcher.getCurrentView() instanceof AddCommentView;
    }

    /**
     * Can be called when no dialog exists. Clearing the field lets the next initProgressDialog
     * create a new dialog.
     */
    protected void dismissProgressDialog() {
        if (null != mProgressDialog) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }

    }

    ///////////HANDLER ////////////////////////////////////////////////////////////////////////////
    protected boolean handleIncomingMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR: {
                // msg.obj must be an Exception for this code, a CommentInfo for delete and vote,
                // and a Comment for report, copy and copy-link.
                showErrorAlert((Exception) msg.obj);
                break;
            }
            case MSG_POST_DELETE:
                confirmDeletePost((CommentThreadAdapter.CommentInfo) msg.obj);
                return true;
            case MSG_POST_VOTED:
                voteForPost((CommentThreadAdapter.CommentInfo) msg.obj);
                return true;
            case MSG_SHOW_PROGRESS:
                initProgressDialog();
                return true;
            case MSG_HIDE_PROGRESS:
                dismissProgressDialog();
                return true;
            // The chosen item's index is sent as the reason code, so picking the third entry,
            // harassment, sends 2. Completion shows nothing; only failures produce a toast.
            case MSG_REPORT:
                final Comment comment = (Comment) msg.obj;
                final AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
                adb.setTitle(R.string.report_reason)
                        .setItems(new CharSequence[]{
                                getString(R.string.report_spam),
                                getString(R.string.report_unlawful),
                                getString(R.string.report_harassment),
                                getString(R.string.report_indecent),
                                getString(R.string.report_irrelevant)}, (dialog, which) -> {
                            dialog.dismiss();
                            mSubscription.add(report(comment.getPostId(), which)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                    }, e -> Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show()));
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
                adb.create().show();
                break;
            case MSG_COPY:
                copy((Comment) msg.obj);
                return true;
            // This code does not copy to the clipboard; it starts the two-step share flow.
            case MSG_COPY_URL_LINK:
                share((Comment) msg.obj);
                return true;

        }
        return false;
    }

    /**
     * Requires a loaded thread for the article id.
     */
    private Completable report(String postId, int reason) {
        return mCommentsService.report(mService, mCommentsThread.getArticleId(), postId, reason);
    }

    /**
     * Resolves strings through the context from ServiceLocator, not through this view's context.
     */
    private String getString(int id) {
        return ServiceLocator.getInstance().getContext().getResources().getString(id);
    }

    /**
     * The alert body is the exception's message.
     */
    private void showErrorAlert(Exception ex) {
        ServiceLocator.getInstance().getUserNotification()
                .createAlertDialog(getContext(), getContext().getString(R.string.error_dialog_title), ex.getMessage())
                .show();
    }

    /**
     * Clearing, rather than disposing, the composite also drops the bus listeners but leaves it
     * usable, so a later showArticle can still add subscriptions.
     */
    public void destroy() {
        if (null != this.mCommentThreadAdapter)
            this.mCommentThreadAdapter.destroy();
        this.mSubscription.clear();
    }
}
