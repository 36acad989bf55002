/*
 * A comment composer that collects text and image or video attachments, uploads each attachment as
 * soon as it is picked, and then posts a new comment or saves an edit through the injected data
 * service. The host must call init with a Handler and setCommentsThread before posting. All status
 * goes back to the host only as Handler messages: post enabled or disabled, show or hide progress,
 * posted, and error. preparePostView and prepareEditPostView reset the shared attachment list,
 * text and mode before each use. Uploads and posts run as RxJava subscriptions collected in one
 * CompositeDisposable, and uploadImage takes the Uri returned by the image picker.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.net.CommentsService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.dialogs.AddVideoDialog;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentAttachment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;
import com.evsanor.pressreader.android.reading.nativeflow.videohosting.VideoResolver;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.multipart.MultipartUtility;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import timber.log.Timber;

public class AddCommentView extends FrameLayout {

    /**
     * Request code passed to startActivityForResult by requestPickPhoto; whoever receives the
     * activity result has to match on this value.
     */
    public static final int PICK_IMAGE_ATTACHMENT = 30001;

    @Inject
    CommentDataService mCommentService;

    /**
     * Set by init and receives every status message; the text watcher sends nothing while it is
     * still null.
     */
    private Handler mHandler;
    private ProgressBar mUploadProgress;
    private TextView mCommentText;
    private LinearLayout mAttachmentList;
    /**
     * Attachments already uploaded to the server, in display order; the preview views in
     * mAttachmentList are kept in step with this list.
     */
    private ArrayList<CommentAttachment> mAttachments = new ArrayList<>();
    private CompositeDisposable mSubscritions = new CompositeDisposable();
    private CommentsThread mCommentsThread;
    /**
     * In post mode this is the comment being replied to (null for a top-level comment); in edit
     * mode it is the comment being edited, and isCommentChanged compares against it.
     */
    private Comment mParentComment;
    /**
     * Decides whether postComment edits mParentComment or creates a new comment, and which rule
     * isCommentChanged applies.
     */
    private boolean mIsEditMode;

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ServiceLocator.getInstance().getServiceComponent().inject(this);

        LayoutInflater.from(context).inflate(R.layout.article_comments_add_view, this);

        View photoBtn = findViewById(R.id.comment_add_photo);
        View videoBtn = findViewById(R.id.comment_add_video);

        mAttachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        mCommentText = (TextView) findViewById(R.id.comment_text);
        mUploadProgress = (ProgressBar) findViewById(R.id.upload_progress);
        // The bar counts in percent, matching the 0–100 value computed in uploadImage.
        mUploadProgress.setMax(100);

        mCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the text decides whether posting is enabled, and attachments alone do not
                // enable it; for example, deleting the last character sends
                // MSG_COMMENT_POST_DISABLED.
                if (mHandler != null)
                    mHandler.sendEmptyMessage(editable.length() > 0 ? BaseCommentsThreadView.MSG_COMMENT_POST_ENABLED : BaseCommentsThreadView.MSG_COMMENT_POST_DISABLED);
            }
        });

        photoBtn.setOnClickListener(view -> {
            if (checkInternet())
                requestPickPhoto();
        });

        videoBtn.setOnClickListener(view -> {
            if (checkInternet())
                AddVideoDialog.show(getContext(), AddCommentView.this::uploadVideo);
        });

        findViewById(R.id.bottom_panel).setOnClickListener(view -> {
            // Consumes clicks so they don't reach views underneath the bottom panel
        });
    }

    public void init(Handler handler) {
        mHandler = handler;
    }

    public void setCommentsThread(CommentsThread thread) {
        mCommentsThread = thread;
    }

    /**
     * Rebuilds every preview from mAttachments and loads each one from its server preview URL with
     * Glide, because attachments restored for editing have no local image.
     */
    public void updateAttachmentList() {
        mAttachmentList.removeAllViews();
        mAttachmentList.setVisibility(mAttachments.size() > 0 ? VISIBLE : GONE);

        for (CommentAttachment attachment : mAttachments) {
            ImageView preview = createPreview(attachment, mAttachmentList);

            addAttachmentView(preview);
            Glide.with(preview.getContext()).load(attachment.getAdjustedPreviewImageUrl()).into(preview);
        }
    }

    public void preparePostView() {
        preparePostView(null);
    }

    /**
     * Resets the view for a new comment; reply is null for a top-level comment. Both the
     * attachments and their preview views are cleared.
     */
    public void preparePostView(Comment reply) {
        mIsEditMode = false;
        mParentComment = reply;
        mAttachments.clear();
        mAttachmentList.removeAllViews();
        mCommentText.setText("");
    }

    /**
     * The comment's attachments are added to this view's own list, so removing a preview later
     * does not remove the item from the list that comment.getAttachments() returned.
     */
    public void prepareEditPostView(Comment comment) {
        mParentComment = comment;
        mIsEditMode = true;
        mAttachments.clear();

        if (comment.getAttachments() != null) {
            mAttachments.addAll(comment.getAttachments());
        }

        updateAttachmentList();
        mCommentText.setText(comment.getCommentText());
    }

    public void uploadImage(Uri uri) {
        mUploadProgress.setVisibility(VISIBLE);

        mSubscritions.add(Single.fromCallable(new Callable<JsonElement>() {

            private int transfered;

            @Override
            public JsonElement call() throws Exception {
                // The input stream is opened on the io thread; if opening or uploading fails, the
                // error handler below hides the progress bar.
                return CommentsService.uploadImage(mCommentsThread.getService(),
                        getContext().getContentResolver().openInputStream(uri),
                        new MultipartUtility.UploadListener() {
                            @Override
                            public void onProgress(int progress, int total) {

                                // Each onProgress call is treated as an increment and added to a
                                // running total; for example, four 4096-byte chunks of a
                                // 16384-byte total give 25, 50, 75 and 100.
                                transfered += progress;
                                mUploadProgress.setProgress((int) (100f * transfered / (float) total));
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mUploadProgress.setVisibility(GONE);
                    if (response != null) {
                        // The attachment keeps the local uri, so the preview below shows the
                        // picked image directly instead of downloading it again.
                        CommentAttachment attachment = new CommentAttachment(response.getAsJsonObject(), uri);
                        mAttachments.add(attachment);
                        // Adds a single preview instead of calling updateAttachmentList, which
                        // would reload every other preview.
                        mAttachmentList.setVisibility(mAttachments.size() > 0 ? VISIBLE : GONE);

                        ImageView preview = createPreview(attachment, mAttachmentList);

                        addAttachmentView(preview);
                        preview.setImageURI(uri);
                    }
                }, error -> {
                    Timber.e(error);
                    mUploadProgress.setVisibility(GONE);
                }));
    }

    /**
     * createPreview returns the inner ImageView, so its parent, the inflated container, is the
     * view that gets added to the list.
     */
    private void addAttachmentView(ImageView preview) {
        mAttachmentList.addView((View) preview.getParent());
    }

    /**
     * Registers a video link with the server while the host shows its progress indicator. The
     * thumbnail comes from VideoResolver.fastResolve(link) and not from the server response.
     */
    public void uploadVideo(String link) {
        mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_SHOW_PROGRESS);

        mSubscritions.add(CommentsService.uploadVideo(mCommentsThread.getService(), link)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_HIDE_PROGRESS);
                    CommentAttachment attachment = new CommentAttachment(response.getAsJsonObject());
                    mAttachments.add(attachment);
                    mAttachmentList.setVisibility(mAttachments.size() > 0 ? VISIBLE : GONE);

                    ImageView preview = createPreview(attachment, mAttachmentList);

                    addAttachmentView(preview);
                    Glide.with(preview.getContext()).load(VideoResolver.fastResolve(link).previewUrl).into(preview);
                }, error -> {
                    Timber.e(error);
                    mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_HIDE_PROGRESS);
                }));
    }

    /**
     * The view is inflated with attachToRoot false so that addAttachmentView decides when to add
     * it. Tapping the preview removes both the container and the attachment, so the next post
     * leaves that attachment out.
     */
    private ImageView createPreview(CommentAttachment attachment, ViewGroup parent) {
        View previewContainer = LayoutInflater.from(mAttachmentList.getContext()).inflate(R.layout.add_comment_attachment_preview, parent, false);
        ImageView preview = (ImageView) previewContainer.findViewById(R.id.preview);

        preview.setOnClickListener(view -> {
            mAttachmentList.removeView(previewContainer);
            mAttachments.remove(attachment);
        });

        return preview;
    }

    /**
     * Gates both attachment buttons: when offline it shows a long toast and returns false.
     */
    private boolean checkInternet() {
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            Toast.makeText(getContext(), ServiceLocator.getInstance().getContext().getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * The keyboard is hidden before the thread check, so it closes even when nothing is posted
     * because no thread has been set.
     */
    public void postComment() {
        InputMethodManager inputMethodManager = (InputMethodManager) ServiceLocator.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);

        if (mCommentsThread == null)
            return;

        mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_SHOW_PROGRESS);
        // On success the thread is re-initialised from the response before MSG_COMMENT_POSTED is
        // sent, so the host sees the updated thread when it handles that message.
        mSubscritions.add(mCommentService.postComment(mCommentsThread.getService(), mIsEditMode, mCommentsThread, mParentComment, mCommentText.getText().toString(), mAttachments)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_HIDE_PROGRESS);

                    mCommentsThread.init(response);
                    mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_COMMENT_POSTED);
                }, error -> {
                    Timber.e(error);
                    mHandler.sendEmptyMessage(BaseCommentsThreadView.MSG_HIDE_PROGRESS);

                    // The Throwable travels in msg.obj, and MSG_ERROR is sent after progress has
                    // been hidden.
                    Message msg = new Message();
                    msg.what = BaseCommentsThreadView.MSG_ERROR;
                    msg.obj = error;
                    mHandler.sendMessage(msg);
                }));
    }

    /**
     * For a new comment, any attachment counts as a change. When mParentComment is set, the result
     * is true if any current fileId is missing from it or the counts differ; for example, original
     * {A,B} and current {A} passes the loop, but 1 != 2 returns true.
     */
    private boolean isAttachmentsChanged() {
        if (mParentComment == null) {
            return !mAttachments.isEmpty();
        }

        for (CommentAttachment newAttachment : mAttachments) {
            if (!mParentComment.hasAttachment(newAttachment.getFileId())) {
                return true;
            }
        }

        return mAttachments.size() != mParentComment.getAttachmentCount();
    }

    /**
     * Edit mode compares the text and attachments against the original comment, while new mode
     * reports any typed text or any attachment.
     */
    public boolean isCommentChanged() {
        if (mIsEditMode) {
            return !mParentComment.getCommentText().equals(mCommentText.getText().toString()) ||
                    isAttachmentsChanged();
        } else {
            return !mCommentText.getText().toString().isEmpty() || !mAttachments.isEmpty();
        }
    }

    /**
     * Uses the same text-only rule as the text watcher, so attachments alone never enable posting.
     */
    public boolean isPostEnabled() {
        return !Extensions.isNullOrEmpty(mCommentText.getText().toString());
    }

    /**
     * Starts an ACTION_PICK for any image type. If no activity handles the intent, or the activity
     * lookup throws NullPointerException, the error is logged and a short toast is shown.
     */
    private void requestPickPhoto() {
        Intent nativeGetIntent = new Intent();
        nativeGetIntent.setType("image/*");
        nativeGetIntent.setAction(Intent.ACTION_PICK);
        nativeGetIntent.putExtra("return-data", true);

        try {
            NavigationController.getActivity(getContext()).startActivityForResult(nativeGetIntent, PICK_IMAGE_ATTACHMENT);
        } catch (ActivityNotFoundException | NullPointerException e) {
            Timber.e(e);
            Toast.makeText(getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }
}
