/*
 * Backs a RecyclerView that shows an article's comment thread. Adapter position 0 is a header with
 * the article title and its up/down vote totals, and every later position shows the CommentsThread
 * entry at index position minus one. Holders do not act on taps themselves: votes, replies, edits,
 * deletions, copies, shares and reports become Messages on the Handler given to the adapter,
 * carrying either the Comment or a CommentInfo. A comment holder's full bind fills text, date,
 * avatar and attachments, then wires click handlers, then applies vote state. Shared static
 * helpers tint vote icons and turn post times into relative or absolute labels.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentAttachment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentImage;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentVideoAttachment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.utils.ui.CustomLinkMovementMethod;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ContextActionPopupDialog;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import com.evsanor.pressreader.android.view.ViewHolderCleanable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds one CommentsThread and one Handler for its whole life; the Handler is the only channel
 * from row taps back to the thread view, and the links flag is fixed at construction and copied
 * into each comment holder.
 */
public class CommentThreadAdapter extends RecyclerViewAdapter {

    /**
     * View type ids returned to RecyclerView; getItemViewType only ever yields TYPE_HEADER for
     * position 0 and TYPE_COMMENT otherwise.
     */
    public static final int TYPE_COMMENT = 0;
    public final static int TYPE_HEADER = 1;
    public final static int TYPE_SHOW_MORE = 2;
    public final static int TYPE_BE_FIRST = 3;
    /**
     * Both formatters are built once, when the class loads, from the locator's application
     * context, so they keep the date and time settings in force at that moment.
     */
    private static final java.text.DateFormat sDateFormat = DateFormat.getMediumDateFormat(ServiceLocator.getInstance().getContext());
    private static final java.text.DateFormat sTimeFormat = DateFormat.getTimeFormat(ServiceLocator.getInstance().getContext());
    /**
     * Source for the item count, the header and every comment row; positions are resolved against
     * it on each bind, so it must already reflect any change before the adapter is notified.
     */
    private CommentsThread mCommentsThread;
    private Handler mHandler;
    private boolean mIsLinksEnabled;
    private Service mCurrentService;

    /**
     * Replaces the service used on later binds to tell the user's own comments apart; rows already
     * bound keep the service they captured until rebound.
     */
    public void setCurrentService(Service currentService) {
        mCurrentService = currentService;
    }

    public CommentThreadAdapter(CommentsThread commentsThread, Handler handler, Service currentService, boolean isLinksEnabled) {
        mCommentsThread = commentsThread;
        mHandler = handler;
        mCurrentService = currentService;
        mIsLinksEnabled = isLinksEnabled;
   }

    /**
     * Inflates per view type. TYPE_BE_FIRST gets a bare View with zero height and full width
     * inside a do-nothing holder, so the row takes no space.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.article_comments_header, parent, false));

            case TYPE_BE_FIRST:
                view = new View(parent.getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                return new CommentShowMoreHolder(view);

            case TYPE_SHOW_MORE:
                return new CommentShowMoreHolder(inflater.inflate(R.layout.article_comment_show_more, parent, false));

            case TYPE_COMMENT:
            default:
                return new CommentViewHolder(inflater.inflate(R.layout.article_comments_comment, parent, false), mIsLinksEnabled);
        }
    }

    /**
     * Position 0 always holds a HeaderViewHolder because getItemViewType maps only that position
     * to TYPE_HEADER; every other holder is a comment holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == TYPE_HEADER) {
            ((HeaderViewHolder)holder).bind(mCommentsThread);
        } else {
            // Adapter positions are shifted by one for the header, so position 1 binds thread
            // index 0, and that index is what the holder receives as its position.
            CommentViewHolder holderCasted =(CommentViewHolder)holder;
            holderCasted.bind(position - 1, mCommentsThread.get(position - 1), mHandler, mCurrentService);
        }
    }

    /**
     * One row per comment in the thread plus one for the header; an empty thread still yields a
     * count of 1.
     */
    @Override
    public int getItemCount() {
        return mCommentsThread.getTotalCommentCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return  TYPE_HEADER;

        return TYPE_COMMENT;
    }

    /**
     * Sets both counters from string resources and tints the icons by the current vote: -1 colours
     * the down arrow red, 1 colours the up arrow green, and any other value leaves both in
     * defaultColor. mutate() gives each ImageView its own drawable state, so the tint does not
     * spread to other views loaded from the same resource.
     */
    private static void setupVoteButtons(int voted, int likesNo, int dislikesNo, ImageView imageUp, ImageView imageDown, TextView countUp, TextView countDown, int defaultColor) {
        Context appContext = ServiceLocator.getInstance().getContext();
        Resources r = appContext.getResources();

        countUp.setText(r.getString(R.string.bump_it_counter, likesNo));
        countDown.setText(r.getString(R.string.dump_it_counter, dislikesNo));
        imageDown.getDrawable().mutate().setColorFilter(voted == -1 ? r.getColor(R.color.red) : defaultColor, PorterDuff.Mode.SRC_IN);
        imageUp.getDrawable().mutate().setColorFilter(voted == 1 ? r.getColor(R.color.green) : defaultColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Non-static inner class because it reads the adapter's thread and Handler from its click
     * listeners.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The feature flag is read once per holder, when it is created; a configuration change is
         * seen only by holders created afterwards.
         */
        private  final boolean mVotingEnabled = ServiceLocator.getInstance().getAppConfiguration().getFeatures().isVoteEnabled();
        private TextView mArticleTitle;
        private TextView mVoteUpCount;
        private TextView mVoteDownCount;
        private ImageView mVoteUp;
        private ImageView mVoteDown;
        private ImageView mVoteBarUp;
        private ImageView mVoteBarDown;
        private View mVoteRoot;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            mArticleTitle = itemView.findViewById(R.id.article_title);
            mVoteUpCount = itemView.findViewById(R.id.vote_up_count);
            mVoteDownCount = itemView.findViewById(R.id.vote_down_count);
            mVoteUp = itemView.findViewById(R.id.vote_up_image);
            mVoteDown = itemView.findViewById(R.id.vote_down_image);
            mVoteBarUp = itemView.findViewById(R.id.vote_bar_up);
            mVoteBarDown = itemView.findViewById(R.id.vote_bar_down);
            mVoteRoot = itemView.findViewById(R.id.vote_root_view);
        }

        /**
         * Fills the title and vote controls from the given thread, sizes the vote bar and wires
         * the article vote clicks; it is called again on each rebind, replacing the listeners.
         */
        public void bind(CommentsThread comments) {
            mArticleTitle.setText(comments.getArticleTitle());
            int colorIconBase = ContextCompat.getColor(itemView.getContext(), R.color.colorOnSecondary);

            // Only the vote row's visibility follows the feature flag; counts, bar weights and
            // listeners are still set when it is hidden.
            ViewKt.setVisible(mVoteRoot, mVotingEnabled);

            setupVoteButtons(comments.getCurrentArticleVote(),
                    comments.getLikeItVotes(),
                    comments.getHateItVotes(),
                    mVoteUp, mVoteDown, mVoteUpCount, mVoteDownCount, colorIconBase);

            // The two bars split their LinearLayout by weight in proportion to the vote counts,
            // for example 30 likes and 10 dislikes give the up bar three quarters of the width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVoteBarUp.getLayoutParams();
            layoutParams.weight = mCommentsThread.getLikeItVotes();
            mVoteBarUp.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) mVoteBarDown.getLayoutParams();
            layoutParams.weight = mCommentsThread.getHateItVotes();
            mVoteBarDown.setLayoutParams(layoutParams);

            // 100000: article vote message
            ((ViewGroup)mVoteUp.getParent()).setOnClickListener(v -> {
                // A tap repeating the user's current vote sends nothing; otherwise the message
                // carries the new direction in arg1, 1 for up and -1 for down.
                if (mCommentsThread.getCurrentArticleVote() != 1) {
                    mHandler.sendMessage(mHandler.obtainMessage(BaseCommentsThreadView.MSG_ARTICLE_VOTED, 1, 0));
                }
            });
            ((ViewGroup)mVoteDown.getParent()).setOnClickListener(v -> {
                if (mCommentsThread.getCurrentArticleVote() != -1) {
                    mHandler.sendMessage(mHandler.obtainMessage(BaseCommentsThreadView.MSG_ARTICLE_VOTED, -1, 0));
                }
            });

        }
    }

    /**
     * Common base for comment rows so callers can bind any of them through one signature and reach
     * the root view.
     */
    public abstract static class BaseCommentViewHolder extends ViewHolderCleanable {

        BaseCommentViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        public abstract void bind(int position, Comment comment, Handler handler, Service service);
    }

    /**
     * Message payload for per-comment actions: the comment, the vote direction (1 up, -1 down, 0
     * when deleting) and the adapter position, which is the thread index plus one.
     */
    public static class CommentInfo {
        public Comment comment;
        public int vote;
        public int position;
        public CommentInfo(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /**
     * Row holder that binds and cleans nothing, used for the zero-height TYPE_BE_FIRST view and
     * the show-more layout.
     */
    public static class CommentShowMoreHolder extends BaseCommentViewHolder {


        public CommentShowMoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clean() {

        }

        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {

        }
    }

    /**
     * Renders one comment. It can be bound in full for the thread or through the three-argument
     * bind alone as a reply preview, in which case the action views are not touched.
     */
    public static class CommentViewHolder extends BaseCommentViewHolder {

        private View mDivider;
        private final View mHeader;
        private View mCommentFrame;
        private CommentsImages mCommentImages;
        private CommentsImages mCommentVideos;
        private AvatarView mAvatar;
        private TextView mUsername;
        private TextView mPostDate;
        private final View mContextMenu;
        private boolean mIsLinksEnabled;
        private TextView mText;
        private final TextView mTextMore;
        private View mVoteDownContainer;
        private View mVoteUpContainer;
        private View mReply;
        private ImageView mVoteUp;
        private ImageView mVoteDown;
        private TextView mVoteUpCount;
        private TextView mVoteDownCount;
        private final View mActionFrame;
        /**
         * Read once per holder at construction, like the header's copy of the same flag.
         */
        private final boolean mVotingEnabled = ServiceLocator.getInstance().getAppConfiguration().getFeatures().isVoteEnabled();

        /**
         * Looks up all child views once. The reply, vote icon and vote count views are looked up
         * only when the layout contains the action frame, so layouts without it can use only the
         * three-argument bind.
         */
        public CommentViewHolder(View itemView, boolean isLinksEnabled) {
            super(itemView);

            mDivider = itemView.findViewById(R.id.divider);
            mHeader = itemView.findViewById(R.id.comment_layout_header);
            mCommentFrame = itemView.findViewById(R.id.comment_layout);
            mCommentImages = itemView.findViewById(R.id.comment_images);
            mCommentVideos = itemView.findViewById(R.id.comment_videos);
            mAvatar = itemView.findViewById(R.id.avatar);
            mUsername = itemView.findViewById(R.id.username);
            mPostDate = itemView.findViewById(R.id.post_date);
            mContextMenu = itemView.findViewById(R.id.context_menu);
            mText = itemView.findViewById(R.id.text);
            mTextMore = itemView.findViewById(R.id.text_more);
            mVoteDownContainer = itemView.findViewById(R.id.ll_vote_down);
            mVoteUpContainer = itemView.findViewById(R.id.ll_vote_up);
            mActionFrame = itemView.findViewById(R.id.comment_action_frame);
            if (mActionFrame != null) {
                mReply = itemView.findViewById(R.id.reply);
                // The reply target is widened to the parent of the reply view, so the whole
                // container around it takes the tap.
                mReply = (View)mReply.getParent();
                mVoteUp = itemView.findViewById(R.id.vote_up);
                mVoteDown = itemView.findViewById(R.id.vote_down);
                mVoteUpCount = itemView.findViewById(R.id.vote_up_count);
                mVoteDownCount = itemView.findViewById(R.id.vote_down_count);
            }
            mIsLinksEnabled = isLinksEnabled;
        }

        /**
         * Called when the holder is recycled; passes the avatar view to PRLibraryGlideModule.clear
         * with the item's context.
         */
        @Override
        public void clean() {
            PRLibraryGlideModule.clear(itemView.getContext(), mAvatar);
        }

        /**
         * Order matters: the content bind resets the row, then the handlers capture this comment
         * and position, and setupActions applies vote state and disables voting on the user's own
         * comment.
         */
        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {
            bind(position, comment, false);
            bindHandlers(position, comment, handler, service);
            setupActions(comment, service);
        }

        /**
         * Fills the row from the comment. With isReplyPreview true it skips link handling, text
         * truncation and image or video tap listeners, and it sets no action handlers in either
         * case.
         */
        public void bind(int position, Comment comment, boolean isReplyPreview) {

            // Only the first comment in the thread (index 0) shows the divider; INVISIBLE rather
            // than GONE keeps the row height the same for the others.
            if (mDivider != null) {
                mDivider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // Reapplied on every bind so a recycled holder picks up the current article font
            // sizes.
            applyFonts();

            if (mVoteUpContainer != null) {
                ViewKt.setVisible(mVoteUpContainer, mVotingEnabled);
            }

            if (mVoteDownContainer != null) {
                ViewKt.setVisible(mVoteDownContainer, mVotingEnabled);
            }

            String userName = comment.getAuthor();
            long time = comment.getPostTime();
            mUsername.setText(userName);
            // A post time of -1 shows the not-posted-yet string instead of a date.
            mPostDate.setText(time != -1 ? formatPostDate(time) : mPostDate.getResources().getString(R.string.not_posted_yet));
            // Deleted comments hide the avatar, the header and the action frame, leaving only the
            // placeholder text.
            mAvatar.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);
            mAvatar.load(userName, comment.getAvatarUrl());
            mHeader.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);

            if (mActionFrame != null) {
                mActionFrame.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);
            }

            // The more link starts hidden on each bind and is shown again only when the text below
            // is cut.
            mTextMore.setVisibility(View.GONE);
            mText.setEllipsize(TextUtils.TruncateAt.END);
            // Web URLs are found by the auto-link mask; setting linksClickable to false leaves
            // taps to the custom movement method, which asks for confirmation in a dialog before
            // opening the link.
            if (!isReplyPreview && mIsLinksEnabled) {
                mText.setAutoLinkMask(Linkify.WEB_URLS);
                mText.setLinksClickable(false);
                mText.setMovementMethod(CustomLinkMovementMethod.getInstance((link) -> new androidx.appcompat.app.AlertDialog.Builder(getItemView().getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.app_name)
                        .setMessage(getItemView().getContext().getString(R.string.navigate_external_link, link))
                        .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                            dialog.dismiss();

                            // ACTION_VIEW with the parsed link is started from the row's context;
                            // any failure, such as no app able to open it, is logged and otherwise
                            // ignored.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                getItemView().getContext().startActivity(intent);

                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }).show()
                ));
            }

            // HTML built from the comment; it is both measured and parsed below, so line counts
            // are taken on the markup text rather than the rendered text.
            String textHtml = formatTextBody(comment);

            if (!isReplyPreview) {
                // Starts from the text view's width; while the width is positive, it is replaced
                // by each ancestor's width minus its horizontal padding, walking up until an
                // ancestor reports zero or the root is passed.
                int textWidth = mText.getWidth();

                View parent = (View) mText.getParent();
                while (textWidth > 0 && parent != null) {
                    textWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    parent = (View) parent.getParent();
                }

                // Before layout the width is zero, so the screen width minus the frame's padding
                // is used instead, for example 1080 minus 55 and 40 gives 985 pixels.
                if (textWidth <= 0) {
                    textWidth += GlobalConfiguration.getRealScreenSize(ServiceLocator.getInstance().getContext()).x
                            - mCommentFrame.getPaddingLeft()
                            - mCommentFrame.getPaddingRight();

                }

                // Measures the HTML at that width only to count lines; the layout itself is never
                // drawn.
                StaticLayout layout = new StaticLayout(textHtml, mText.getPaint(),
                        textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);

                // More than ten measured lines collapses the comment and shows the more link; ten
                // lines or fewer are shown in full.
                if (layout.getLineCount() > 10) {
                    mTextMore.setVisibility(View.VISIBLE);

                    // Cuts at the last space before the end of the eighth line (line index 7), so
                    // a collapsed comment shows about eight lines plus an ellipsis. Because the
                    // cut is on the HTML source, it can fall inside a tag or an encoded entity
                    // such as &amp;.
                    int index = textHtml.lastIndexOf(" ", layout.getLineEnd(7) - 1);
                    // Text without spaces is cut at the end of the eighth line
                    if (index < 0) {
                        index = layout.getLineEnd(7);
                    }
                    String tempText = textHtml.substring(0, index);

                    // The cut HTML is parsed with a trailing ellipsis, so a collapsed comment
                    // always ends in "…".
                    mText.setText(Html.fromHtml(tempText + "…", Html.FROM_HTML_MODE_LEGACY));

                } else {
                    mText.setText(Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY));
                }

                // Tapping more hides the link and shows the full comment; the listener keeps this
                // bind's text, so a rebind replaces it with the new comment's.
                View.OnClickListener moreListener = v -> {
                    mTextMore.setVisibility(View.GONE);
                    mText.setText(Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY));
                };

                mTextMore.setOnClickListener(moreListener);
            } else {
                mText.setText(Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY));
            }

            // The background comes from the comment itself, and the left padding is set before the
            // image width below is computed.
            mCommentFrame.setBackgroundColor(comment.getColorOnView(getItemView().getContext()));
            // Left padding is 20 * DPI for a top-level comment and 40 * DPI for a reply, truncated
            // to int after multiplying, so a DPI of 2.75 gives 55 or 110 pixels.
            mCommentFrame.setPadding((int) (20 * GlobalConfiguration.DPI * (comment.getParentComment() != null ? 2 : 1)), mCommentFrame.getPaddingTop(), mCommentFrame.getPaddingRight(), mCommentFrame.getPaddingBottom());

            // Width given to the attachment strips: full screen width minus the frame's padding as
            // just set, so replies get narrower strips than top-level comments.
            int screenWidth = GlobalConfiguration.getRealScreenSize(ServiceLocator.getInstance().getContext()).x
                    - mCommentFrame.getPaddingLeft()
                    - mCommentFrame.getPaddingRight();

            // Recycled holders may still show a previous comment's attachments, so both strips are
            // emptied before any are loaded.
            mCommentImages.removeAllViews();
            mCommentVideos.removeAllViews();

            if (comment.hasAttachments()) {

                if (comment.hasAttachedImages()) {
                    // Each attachment is wrapped as a CommentImage so the strip and the gallery
                    // can treat it as an Image; the same list is captured by the click listener.
                    List<Image> images = new ArrayList<>(comment.getImageAttachments().size());
                    for (CommentAttachment attachment : comment.getImageAttachments()) {
                        images.add(new CommentImage(attachment));
                    }

                    // Preview rows load images without a tap listener; on full rows a tap opens
                    // the gallery at the tapped image.
                    if (!isReplyPreview) {
                        mCommentImages.setListener(
                                (image) -> onImageClick(image, images));
                    }
                    mCommentImages.loadImages(images, null, null, screenWidth);
                }

                if (comment.hasAttachedVideos()) {
                    List<Image> videos = new ArrayList<>();
                    for (CommentAttachment attachment : comment.getVideoAttachments()) {
                        videos.add(new CommentImage(attachment));
                    }

                    if (!isReplyPreview) {
                        mCommentVideos.setListener(
                                (video) -> {
                                    CommentVideoAttachment attachment = (CommentVideoAttachment) ((CommentImage)video).getCommentAttachment();
                                    // The attachment's video URL is opened with ACTION_VIEW from
                                    // the application context, which needs FLAG_ACTIVITY_NEW_TASK
                                    // because that context is not an Activity.
                                    ServiceLocator.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getVideoUrl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                                });
                    }
                    mCommentVideos.loadImages(videos, null, null, screenWidth);
                }
            }
        }

        /**
         * Author and date share the author style; body and more link share the comment style.
         */
        private void applyFonts() {
            ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mUsername);
            ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mPostDate);
            ArticleFontSizeManager.INSTANCE.setCommentAppearance(mText);
            ArticleFontSizeManager.INSTANCE.setCommentAppearance(mTextMore);
        }

        /**
         * Opens a full-screen, title-less dialog whose content is a gallery of all the comment's
         * images starting at the tapped one; a null image does nothing.
         */
        private void onImageClick(Image image, List<Image> images) {
            if (image == null) {
                return;
            }
            Dialog newFullScreenDialog =  new Dialog(itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
            ArticleGallery imageGallery = new ArticleGallery(itemView.getContext(), null);
            newFullScreenDialog.setContentView(imageGallery);
            // Dismissing the dialog clears the gallery, so it is released with the dialog.
            newFullScreenDialog.setOnDismissListener(
                    (d) -> imageGallery.clear());
            imageGallery.showImages(images, image, null);
            newFullScreenDialog.show();
        }

        /**
         * Tints icons and counters for the current vote (green for 1, red for -1, otherwise
         * colorOnSecondary), then disables both vote containers on the user's own comment.
         */
        private void setupActions(Comment comment, Service service) {
            CommentThreadAdapter.setupVoteButtons(comment.getCurrentVote(),
                    comment.getLikeItVotes(),
                    comment.getHateItVotes(),
                    mVoteUp, mVoteDown, mVoteUpCount, mVoteDownCount,
                    ContextCompat.getColor(itemView.getContext(), R.color.colorOnSecondary));

            mVoteUpCount.setTextColor(comment.getCurrentVote() == 1 ? itemView.getResources().getColor(R.color.green) : itemView.getResources().getColor(R.color.colorOnSecondary));
            mVoteDownCount.setTextColor(comment.getCurrentVote() == -1 ? itemView.getResources().getColor(R.color.red) : itemView.getResources().getColor(R.color.colorOnSecondary));

            // A comment counts as the user's own when its account number equals the service's
            // account number.
            boolean isSellfComment = service.getAccountNumber() == comment.getUserAccountNumber();

            ((View)mVoteUp.getParent()).setEnabled(!isSellfComment);
            ((View)mVoteDown.getParent()).setEnabled(!isSellfComment);
        }

        /**
         * Each listener captures this bind's comment, handler and index, and is replaced on
         * rebind. Vote and delete messages carry index plus one, the adapter position.
         */
        private void bindHandlers(int position, Comment comment, Handler handler, Service service) {
            // 100001: comment vote message
            ((View)mVoteUp.getParent()).setOnClickListener((v) -> {
                // Repeating the comment's current vote sends nothing, so a second up tap on an
                // up-voted comment is ignored.
                if (comment.getCurrentVote() != 1)
                    handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_POST_VOTED, new CommentInfo(comment, 1, position + 1)));
            });

            ((View)mVoteDown.getParent()).setOnClickListener((v) -> {
                if (comment.getCurrentVote() != -1)
                    handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_POST_VOTED, new CommentInfo(comment, -1, position + 1)));
            });

            // 100003: reply message
            mReply.setOnClickListener((v) -> handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_POST_REPLY, comment)));

            // Each tap builds a fresh popup with the actions allowed for this comment and
            // dispatches the chosen one to the handler.
            mContextMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ContextActionPopupDialog dialog = new ContextActionPopupDialog(v.getContext(), getActions());
                    // The item id is the SparseArray key from getActions, not the row index, so
                    // ids stay fixed when entries such as share are removed.
                    dialog.setOnItemClickListener((parent, view, itemPosition, id) ->{
                        switch ((int)id) {
                            case 0:
                                // share
                                handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_COPY_URL_LINK, comment));
                                break;
                            case 1:
                                // copy
                                handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_COPY, comment));
                                break;
                            case 2:
                                // edit
                                handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_POST_EDIT, comment));
                                break;
                            // Delete sends a CommentInfo with vote 0 so the receiver also gets the
                            // adapter position of the row.
                            case 3:
                                // delete
                                handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_POST_DELETE, new CommentInfo(comment, 0, position+1)));
                                break;
                            case 4:
                                // report
                                handler.sendMessage(handler.obtainMessage(BaseCommentsThreadView.MSG_REPORT, comment));
                                break;
                        }
                    });
                    dialog.show(mContextMenu);

                    // Any later layout change of the row, for example from scrolling or rebinding,
                    // closes a popup still showing; the listener removes itself first so it runs
                    // once.
                    itemView.addOnLayoutChangeListener(new RecyclerViewEx.OnLayoutChangeListenerEx() {
                        @Override
                        protected void handleOnLayoutChanged() {
                            itemView.removeOnLayoutChangeListener(this);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                // Own comments offer share, copy, edit and delete (keys 0 to 3); others' comments
                // offer share, copy and report (keys 0, 1 and 4).
                private SparseArray<String> getActions() {

                    boolean isSellfComment = service.getAccountNumber() == comment.getUserAccountNumber();

                    SparseArray<String> actions;
                    if(isSellfComment) {
                        actions = new SparseArray<String>() {{
                            put(0, getString(R.string.share_comment));
                            put(1, getString(R.string.menu_copy));
                            put(2, getString(R.string.edit));
                            put(3, getString(R.string.delete_comment));
                        }};
                    }else{
                        actions = new SparseArray<String>() {{
                            put(0, getString(R.string.share_comment));
                            put(1, getString(R.string.menu_copy));
                            put(4, getString(R.string.report_comment));
                        }};
                    }

                    // When sharing is hidden by configuration, key 0 is dropped from either list.
                    if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().isHideSharing()) {
                        actions.remove(0);
                    }

                    return actions;
                }

                private String getString(int resId) {
                    return ServiceLocator.getInstance().getContext().getString(resId);
                }
            });
        }

        private String formatTextBody(Comment comment) {
            String textBody;

            if (comment.isDeleted() ) {
                textBody = String.format("<i>%s</i>", itemView.getResources().getString(R.string.deleted_comment));
            }else {
                // Both the parent author and the text are HTML-encoded, so characters such as < in
                // user text show literally instead of being read as markup.
                textBody = (comment.getParentComment() != null && !comment.getParentComment().isDeleted())
                        ? String.format("<b>@%s</b> %s", htmlEncode(comment.getParentComment().getAuthor()), htmlEncode(comment.getCommentText()))
                        : htmlEncode(comment.getCommentText());
            }

            // Newlines become <br /> after encoding, for example "a<b\nc" becomes "a&lt;b<br />c".
            return textBody.replace("\n", "<br />");
        }

        /**
         * A null string becomes empty instead of reaching TextUtils.htmlEncode.
         */
        private static String htmlEncode(String text) {
            return text == null ? "" : TextUtils.htmlEncode(text);
        }

        public void setCommentFrameBackgroundResource(int res) {
            mCommentFrame.setBackgroundResource(res);
        }
    }

    /**
     * Labels a post time relative to now: 24 hours or more gives the medium date and time after a
     * bullet, joined by a non-breaking space; 1 to 23 hours gives the hours-ago string; less than
     * an hour gives the minutes-ago string.
     */
    public static String formatPostDate(long time) {
        long currentTimestamp = System.currentTimeMillis();
        int hoursAgo = hoursDifference(currentTimestamp, time);

        // Hours are truncated, so 90 minutes gives 1 hour ago and 59 minutes gives 59 minutes ago;
        // a time in the future gives a negative hour count and falls to the minutes branch.
        return (hoursAgo > 23) ?
                String.format("• %s\u00A0%s",
                        sDateFormat.format(time),
                        sTimeFormat.format(time)) :
                        (hoursAgo > 0) ?
                                ServiceLocator.getInstance().getContext().getResources().getString(R.string.hours_ago, hoursAgo) :
                                ServiceLocator.getInstance().getContext().getResources().getString(R.string.minutes_ago, minsDifference(currentTimestamp, time));
    }

    /**
     * Whole hours from d2 to d1, truncated toward zero by integer division.
     */
    private static int hoursDifference(long d1, long d2) {
        long diff = d1 - d2;
        long diffHours = diff / (60 * 60 * 1000);
        return (int)diffHours;
    }

    /**
     * Whole minutes from d2 to d1, truncated toward zero by integer division.
     */
    private static int minsDifference(long d1, long d2) {
        long diff = d1 - d2;
        long diffMins = diff / (60 * 1000);
        return (int)diffMins;
    }

    /**
     * Drops the adapter's handler reference; header click listeners read that field when tapped.
     */
    public void destroy() {
        mHandler = null;
    }

    /**
     * Includes the item count, which is the comment count plus one for the header.
     */
    @Override
    public String toString() {
        return " Adapter " + this.getClass().getName() + " CommentThreadAdapter" + " Count " + getItemCount();
    }

}
