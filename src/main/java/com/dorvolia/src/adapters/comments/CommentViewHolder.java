/*
 * Binds one comment row in a RecyclerView list of comments, reviews or conversations. The
 * constructor looks up every child view once; setup then stores the context, comment data,
 * container kind, theme settings, container settings, current user and dislike flag in fields and
 * runs a fixed series of private setup steps that set text, colors, visibility and click
 * listeners. Most steps hide the comment's details when it is deleted, or when the viewer is not a
 * moderator or admin and the author is hidden-banned. Taps go to the CommentViewHolderInterface
 * given through setupCommentInterface. Threading lines and the name width are sized in posted
 * runnables, once the row has been laid out and measured.
 */
package com.dorvolia.src.adapters.comments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galveren.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.interfaces.VFCustomUIInterface;
import com.dorvolia.src.model.local.CommentContent;
import com.dorvolia.src.model.local.VFCommentsContainerType;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.network.authentication.CustomBadge;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentContainerById.CommentContainerByIdResponse;
import com.dorvolia.src.services.bootstrap.BootstrapService;
import com.dorvolia.src.services.translations.StringKey;
import com.dorvolia.src.utils.AndroidUtils;
import com.dorvolia.src.utils.CustomTypefaceSpan;
import com.dorvolia.src.utils.DateUtils;
import com.dorvolia.src.utils.StringUtils;
import com.dorvolia.src.utils.UUIDUtils;
import com.dorvolia.src.view.VFAuthorView;
import com.dorvolia.src.view.VFAwaitingModerationView;
import com.dorvolia.src.view.VFContentRemovedView;
import com.dorvolia.src.view.VFCustomBadgeView;
import com.dorvolia.src.view.VFDisabledView;
import com.dorvolia.src.view.VFEditorPicksView;
import com.dorvolia.src.view.VFFlagsView;
import com.dorvolia.src.view.VFImageView;
import com.dorvolia.src.view.VFLoadingView;
import com.dorvolia.src.view.VFModeratorView;
import com.dorvolia.src.view.VFPinnedView;
import com.dorvolia.src.view.VFRatingBar;
import com.dorvolia.src.view.VFSpamView;
import com.dorvolia.src.view.VFTextView;
import com.dorvolia.src.view.VFTrustedView;
import com.dorvolia.src.view.VFUserAvatarView;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RecyclerView reuses holders for different rows, so each setup step sets both the shown and the
 * hidden state of its views rather than relying on the state left by the previous bind.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout commentHolder;
    private VFTextView loadMoreRepliesText;
    private VFTextView commentText;
    private VFTextView userText;
    private VFCustomBadgeView customBadgeView;
    private VFContentRemovedView contentRemovedView;
    private VFDisabledView disabledView;
    private VFSpamView spamView;
    private VFFlagsView flagsView;
    private RelativeLayout headerView;
    private VFImageView userImage;
    private VFUserAvatarView userAvatarView;
    private VFTextView dateText;
    private VFRatingBar ratingBar;
    private RelativeLayout viewToTopHolder;
    private View leftViewToBottom;
    private View viewToBottom;
    private View viewToTop;
    private View viewToTopImage;
    private RelativeLayout commentActions;
    private VFImageView replyActionImage;
    private VFTextView replyAction;
    private RelativeLayout loadMoreRepliesHolder;
    private VFLoadingView followLoading;
    private VFImageView followImage, likeImage, dislikeImage, loadMoreRepliesImage;
    private VFTextView followText, likeText, dislikeText;
    private RelativeLayout followView, likesHolder, dislikesHolder;
    private LinearLayout badgesHolder, stateHolder;
    private VFAuthorView authorView;
    private VFModeratorView moderatorView;
    private VFPinnedView pinnedView;
    private VFEditorPicksView editorPicksView;
    private VFTrustedView trustedView;
    private VFAwaitingModerationView awaitingModerationView;
    private VFLoadingView loadMoreRepliesLoading;
    private VFImageView optionsImage;
    private RelativeLayout userIndicatorHolder;
    private VFImageView userIndicatorImage;
    /**
     * Fields filled by setup. The click listeners and posted runnables below read these fields
     * when they run, not when they are created, so they always see the values from the latest
     * setup call.
     */
    private CommentContent commentContent;
    private VFSettings settings;
    private BootstrapService bootstrapService;
    private VFCommentsContainerType containerType;
    private Context context;
    private VFCustomUIInterface customUIInterface;
    private CommentViewHolderInterface commentInterface;
    /**
     * May be null. isUserAdmin then returns false, setupState skips the own-comment branch and
     * setupFollow hides the follow prompt.
     */
    private UserResponse   currentUser;
    /**
     * Controls only whether the dislike text and image are visible; setupDislike still fills them
     * and attaches listeners while they are hidden.
     */
    private boolean        dislikesEnabled;
    private CommentContainerByIdResponse.CommentContainerSettings containerSettings;
    /**
     * Second vertical threading line on the left, used for comments at least two levels below a
     * top-level comment.
     */
    private View           secondLeftViewToBottom;
    
    
    // Constructor
    
    public CommentViewHolder(View view){
        super(view);
        
        // Taken from a static field once per holder. getContentString reads the "show more"
        // character limit from its bootstrap response, and uses 300 when that response is null.
        bootstrapService = DorvoLia.bootstrapService;
        
        // Links
        
        badgesHolder = view.findViewById(R.id.row_comment_badges);
        stateHolder = view.findViewById(R.id.row_comment_state_holder);
        customBadgeView = view.findViewById(R.id.row_comment_custom);
        authorView = view.findViewById(R.id.row_comment_author);
        moderatorView = view.findViewById(R.id.row_comment_moderator);
        trustedView = view.findViewById(R.id.row_comment_trusted);
        userIndicatorHolder = view.findViewById(R.id.row_comment_indicator_holder);
        userIndicatorImage = view.findViewById(R.id.row_comment_indicator_image);
        followView = view.findViewById(R.id.row_comment_follow);
        followLoading = view.findViewById(R.id.row_comment_follow_loading);
        followText = view.findViewById(R.id.row_comment_follow_text);
        followImage = view.findViewById(R.id.row_comment_follow_image);
        ratingBar = view.findViewById(R.id.row_comment_rating_bar);
        commentActions = view.findViewById(R.id.row_comment_actions);
        contentRemovedView = view.findViewById(R.id.row_comment_deleted);
        commentHolder = view.findViewById(R.id.row_comment_holder);
        headerView = view.findViewById(R.id.row_comment_header);
        userAvatarView = view.findViewById(R.id.row_comment_avatar);
        flagsView = view.findViewById(R.id.row_comment_flags);
        disabledView = view.findViewById(R.id.row_comment_disabled);
        spamView = view.findViewById(R.id.row_comment_spam);
        awaitingModerationView = view.findViewById(R.id.row_comment_awaiting_moderation);
        loadMoreRepliesLoading = view.findViewById(R.id.row_comment_load_replies_loading);
        loadMoreRepliesImage = view.findViewById(R.id.row_comment_load_replies_image);
        loadMoreRepliesHolder = view.findViewById(R.id.row_comment_load_replies);
        userImage = view.findViewById(R.id.row_comment_image);
        optionsImage = view.findViewById(R.id.row_comment_options);
        pinnedView = view.findViewById(R.id.row_comment_pinned);
        editorPicksView = view.findViewById(R.id.row_comment_editor);
        loadMoreRepliesText = view.findViewById(R.id.row_comment_load_replies_text);
        dateText = view.findViewById(R.id.row_comment_date);
        userText = view.findViewById(R.id.row_comment_user);
        commentText = view.findViewById(R.id.row_comment_content);
        replyAction = view.findViewById(R.id.row_comment_replies_action);
        replyActionImage = view.findViewById(R.id.row_comment_replies_action_image);
        viewToBottom = view.findViewById(R.id.row_comment_view_to_bottom);
        viewToTop = view.findViewById(R.id.row_comment_view_to_top);
        viewToTopHolder = view.findViewById(R.id.row_comment_view_to_top_holder);
        viewToTopImage = view.findViewById(R.id.row_comment_view_to_top_image);
        leftViewToBottom = view.findViewById(R.id.row_comment_left_view_to_bottom);
        secondLeftViewToBottom = view.findViewById(R.id.row_comment_second_left_view_to_bottom);
        likesHolder = view.findViewById(R.id.row_comment_like_holder);
        likeText = view.findViewById(R.id.row_comment_like_text);
        likeImage = view.findViewById(R.id.row_comment_like_image);
        dislikesHolder = view.findViewById(R.id.row_comment_dislike_holder);
        dislikeText = view.findViewById(R.id.row_comment_dislike_text);
        dislikeImage = view.findViewById(R.id.row_comment_dislike_image);
    }
    
    
    // Setup
    
    public void setup(Context ctx,
                      CommentContent content,
                      VFCommentsContainerType container,
                      VFCustomUIInterface ui,
                      VFSettings commentSettings,
                      CommentContainerByIdResponse.CommentContainerSettings settings,
                      UserResponse current,
                      boolean dislikes){
        // setup must be called before the row is shown, and again on every rebind, because every
        // setup step reads these fields.
        this.context = ctx;
        this.commentContent = content;
        this.containerType = container;
        this.customUIInterface = ui;
        this.settings = commentSettings;
        this.containerSettings = settings;
        this.currentUser = current;
        this.dislikesEnabled = dislikes;
        // The order of these calls matters. setupUserIndicator runs before setupUser because the
        // name-width runnable reads the moderator badge's visibility. setupState runs before
        // setupBadges because badges are hidden whenever the state holder is visible. setupViews
        // runs last so that its posted runnables measure the finished row.
        setupContent();
        setupUserIndicator();
        setupUser();
        setupDislike();
        setupOptions();
        setupFollow();
        setupReplyLevelConstraint();
        setupDate();
        setupState();
        setupBadges();
        setupLike();
        setupRating();
        setupContentRemoved();
        setupReplyAction();
        setupLoadMoreReplies();
        setupViews();
    }
    
    private void setupRating(){
        // A rating shows only for reviews, only on top-level comments (level 0), and only when the
        // rating is present and non-zero. For example, a level-0 review rated 4 shows 4.0 stars,
        // while a reply carrying a rating shows no bar.
        boolean shouldShowRating = containerType == VFCommentsContainerType.reviews
                && commentContent.getLevel() == 0
                && commentContent.getComment().rating != null
                && commentContent.getComment().rating != 0;
        
        ratingBar.setVisibility(shouldShowRating ? View.VISIBLE : View.GONE);
        
        // Indicator mode makes the bar read-only, so the row displays the stored rating and the
        // user cannot change it.
        ratingBar.setIsIndicator(true);
        
        if (shouldShowRating){
            ratingBar.setRating(commentContent.getComment().rating.floatValue());
        }
        
        
        // Lets the host restyle the author and trusted badges. It runs here rather than in
        // setupUserIndicator, but the effect is the same because both run within the same setup
        // call.
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellAuthorView, authorView);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellTrustedView, trustedView);
        }
    }
    
    private void setupViews(){
        // Draws the threading lines that link a reply to its parent and siblings. Top-level
        // comments get no left line. Level 1 always gets one while the container is open; once it
        // has expired, the last child gets none. Level 2 gets one unless it is the last child.
        // Level 3 and deeper get one unless the comment they reply to is the last child of its own
        // parent, or when that parent is unknown.
        boolean showViewToBottom;
        
        // To comment to Bottom
        
        if (commentContent.getLevel() == 0){
            showViewToBottom = false;
        } else {
            
            if (commentContent.getLevel() == 1){
                if (containerSettings.isExpired()){
                    showViewToBottom = !commentContent.isLastChildren();
                } else {
                    showViewToBottom = true;
                }
                
            } else if (commentContent.getLevel() >= 3){
                
                if (commentContent.getReplyingTo() == null || !commentContent.getReplyingTo().isLastChildren()){
                    showViewToBottom = true;
                } else {
                    showViewToBottom = false;
                }
            } else { // level == 2
                showViewToBottom = !commentContent.isLastChildren();
            }
        }
        
        leftViewToBottom.setVisibility(showViewToBottom ? View.VISIBLE : View.GONE);
        leftViewToBottom.setBackgroundColor(VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
        
        final boolean showLeftViewToBottom = showViewToBottom;
        // Posted so the code runs after layout, when the row and header heights are known. Before
        // layout getHeight returns 0.
        leftViewToBottom.post(new Runnable() {
            @Override
            public void run() {
                // Set height of line
                
                ViewGroup.LayoutParams params = leftViewToBottom.getLayoutParams();
                // The line runs from below the header down to the row bottom, plus half the header
                // height. Example: row 300 px, header 40 px at y 20 gives 300 - (40 + 20) + 20 =
                // 260 px. The half-header term is integer division. The sum becomes a float
                // through getY and is truncated by the cast. When the line is hidden the height is
                // 0.
                params.height = showLeftViewToBottom ? (int)(itemView.getHeight() - (headerView.getHeight() + headerView.getY()) + headerView.getHeight() / 2 ) : 0;
                leftViewToBottom.setLayoutParams(params);
            }
        });
        
        
        /// View To Top
        
        boolean showViewToTop = commentContent.getLevel() != 0;
        
        if (commentContent.getLevel() >= 3){
            if (commentContent.getReplyingTo() != null){
                if (commentContent.getReplyingTo().isLastChildren()){
                    showViewToTop = false;
                }
            }
        }
        
        viewToTop.setVisibility(showViewToTop ? View.VISIBLE : View.GONE);
        
        viewToTopHolder.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        
        // Deep replies (level 3 and deeper) connect with a straight line drawable; levels 1 and 2
        // use a curve. Both are given a 1 dp stroke in the theme's threading-line color before
        // being set as the background.
        if (commentContent.getLevel() >= 3){
            LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.background_line);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.background_line_item);
            gradientDrawable.setStroke((int)AndroidUtils.convertDpToPixel(1, context), VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
            viewToTop.setBackground(drawable);
        } else {
            LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.background_curve);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.background_curve_item);
            gradientDrawable.setStroke((int)AndroidUtils.convertDpToPixel(1, context), VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
            viewToTop.setBackground(drawable);
        }
        
        
        
        /// View To bottom
        
        if (commentContent.getChildren().size() == 0){
            if (commentContent.getLevel() < 3 || commentContent.isLastChildren()){
                showViewToBottom = false;
            } else {
                showViewToBottom = true;
            }
        } else {
            showViewToBottom = true;
        }
        
        viewToBottom.setVisibility(showViewToBottom ? View.VISIBLE : View.GONE);
        viewToBottom.setBackgroundColor(VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
        
        final boolean showBottomLine = showViewToBottom;
        viewToBottom.post(new Runnable() {
            @Override
            public void run() {
                
                ViewGroup.LayoutParams params = viewToBottom.getLayoutParams();
                // Measured from the bottom of the header to the row bottom, plus 9 px of overlap.
                // Example: row 300 px, header 40 px at y 20 gives 300 + 9 - 60 = 249 px.
                params.height = showBottomLine ? (int)(itemView.getHeight() + 9 - (headerView.getHeight() + headerView.getY())) : 0;
                viewToBottom.setLayoutParams(params);
            }
        });
        
        // Second left to bottom
        
        secondLeftViewToBottom.setBackgroundColor(VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
        
        // Shown only for comments whose parent itself has a parent, which means at least level 2.
        // When the container has expired, it is also hidden if the parent is the last child.
        boolean showSecondLeftToBottom = commentContent.getReplyingTo() != null && commentContent.getReplyingTo().getReplyingTo() != null;
        
        if (containerSettings.isExpired()){
            if (commentContent.getReplyingTo() != null){
                if (commentContent.getReplyingTo().isLastChildren()){
                    showSecondLeftToBottom = false;
                }
            }
        }
        
        secondLeftViewToBottom.setVisibility(showSecondLeftToBottom ? View.VISIBLE : View.GONE);
        
        // This runnable reads the view's visibility when it runs, rather than capturing the flag.
        // A visible line spans the full row height plus 10 px, so it meets the line in the next
        // row.
        secondLeftViewToBottom.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams details = (RelativeLayout.LayoutParams)secondLeftViewToBottom.getLayoutParams();
                details.height = secondLeftViewToBottom.getVisibility() == View.VISIBLE ? itemView.getHeight() + 10 : 0;
                secondLeftViewToBottom.setLayoutParams(details);
            }
        });
        
        // The small top image is shown only at level 3 and deeper, the same levels that use the
        // straight connector.
        if (commentContent.getLevel() < 3){
            viewToTopImage.setVisibility(View.GONE);
        } else {
            viewToTopImage.setVisibility(View.VISIBLE);
        }
        
        viewToTopImage.setBackgroundColor(VFDefaultColors.getInstance().colorThreadingLines(settings.colors.theme));
    }
    
    private void setupState(){
        // The 13 dp start padding is applied on every bind, whether or not any state view ends up
        // visible.
        stateHolder.setPadding((int)AndroidUtils.convertDpToPixel(13, context), 0, 0, 0);
        
        boolean showAwaitingModeration = false;
        boolean showFlags = false;
        boolean showDisabled = false;
        boolean showSpam = false;
        
        // We only show flags to admins if comment is not awaiting moderation
        
        if (commentContent.getComment().state == CommentResponse.CommentState.deleted){ // Only if deleted
            showAwaitingModeration = false;
            showFlags = false;
            showDisabled = false;
            showSpam = false;
        } else {
            // The comment is treated as the viewer's own when the current user's numeric id equals
            // the long value derived from the comment's actorUUID. UUID.fromString throws
            // IllegalArgumentException if actorUUID is not a valid UUID string. The !isUserAdmin()
            // test comes first, so moderators and admins always use the admin branch below, even
            // for their own comments. Authors see only the awaiting-moderation and disabled
            // states.
            if (!isUserAdmin() && currentUser != null && currentUser.id.equals(UUIDUtils.uuidToLong(UUID.fromString(commentContent.getComment().actorUUID)))){ // Current user comment
                if (commentContent.getComment().state == CommentResponse.CommentState.awaiting_moderation){
                    showAwaitingModeration = true;
                } else if (commentContent.getComment().state == CommentResponse.CommentState.disabled){
                    showDisabled = true;
                }
            } else if (isUserAdmin()){
                if (commentContent.getComment().state == CommentResponse.CommentState.awaiting_moderation){
                    showAwaitingModeration = true;
                } else if (commentContent.getComment().state == CommentResponse.CommentState.spam){
                    showSpam = true;
                } else if (commentContent.getComment().state == CommentResponse.CommentState.disabled){
                    
                    showAwaitingModeration = false;
                    showFlags = false;
                    showDisabled = true;
                    showSpam = false;
                    
                    awaitingModerationView.setVisibility(View.GONE);
                } else if (commentContent.getComment().totalFlags != 0){
                    
                        showFlags = true;
                        // The count is passed before visibility is set, so the flags view has its
                        // number ready when shown. Other viewers never see flags.
                        flagsView.setFlags(commentContent.getComment().totalFlags);
                }
            }
        }
        
        awaitingModerationView.setVisibility(showAwaitingModeration ? View.VISIBLE : View.GONE);
        flagsView.setVisibility(showFlags ? View.VISIBLE : View.GONE);
        disabledView.setVisibility(showDisabled ? View.VISIBLE : View.GONE);
        spamView.setVisibility(showSpam ? View.VISIBLE : View.GONE);
        
        // The holder collapses when no state view is visible. setupBadges relies on this
        // visibility to decide whether badges may show.
        boolean showStateHolder = showAwaitingModeration || showFlags || showDisabled || showSpam;
        
        stateHolder.setVisibility(showStateHolder ? View.VISIBLE : View.GONE);
        awaitingModerationView.applySettings(settings);
        flagsView.applySettings(settings);
        disabledView.applySettings(settings);
        spamView.applySettings(settings);
    }
    
    private void setupUserIndicator(){
        // Because && binds tighter than ||, the test reads: deleted, or (viewer is not a moderator
        // or admin and the author is hidden-banned). In either case every role marker is hidden.
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted)
                || !isUserAdmin() && commentContent.getUser().isHiddenBanned()){
            
            userIndicatorHolder.setVisibility(View.GONE);
            authorView.setVisibility(View.GONE);
            moderatorView.setVisibility(View.GONE);
            trustedView.setVisibility(View.GONE);
        } else {
            // Only one role is shown, in this priority: comment author, then moderator or admin,
            // then trusted (badgeTrusted equal to 1). Author and moderator also show the small
            // indicator image, tinted with that role's badge color. A trusted user gets only the
            // trusted label.
            if (commentContent.isAuthor()) {
                authorView.setVisibility(View.VISIBLE);
                moderatorView.setVisibility(View.GONE);
                trustedView.setVisibility(View.GONE);
                userIndicatorHolder.setVisibility(View.VISIBLE);
                userIndicatorImage.setColorFilter(VFDefaultColors.getInstance().colorAuthorBadge(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            } else if (commentContent.getUser().isModOrAdmin()) {
                authorView.setVisibility(View.GONE);
                moderatorView.setVisibility(View.VISIBLE);
                trustedView.setVisibility(View.GONE);
                userIndicatorHolder.setVisibility(View.VISIBLE);
                userIndicatorImage.setColorFilter(VFDefaultColors.getInstance().colorModeratorBadge(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            } else if (commentContent.getUser().badgeTrusted == 1) {
                authorView.setVisibility(View.GONE);
                moderatorView.setVisibility(View.GONE);
                trustedView.setVisibility(View.VISIBLE);
                userIndicatorHolder.setVisibility(View.GONE);
            } else {
                authorView.setVisibility(View.GONE);
                moderatorView.setVisibility(View.GONE);
                trustedView.setVisibility(View.GONE);
                userIndicatorHolder.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Must be called before the user can tap the row. Every listener in this holder calls
     * commentInterface directly and does not check it for null.
     */
    public void setupCommentInterface(CommentViewHolderInterface commInterface){
        commentInterface = commInterface;
    }
    
    private void setupContentRemoved(){
        // A deleted comment shows the "content removed" text. A hidden-banned author seen by a
        // viewer who is not a moderator or admin shows the "content disabled" text instead. When
        // both hold, the disabled text wins because it is set last.
        boolean showContentRemoved = commentContent.getComment().state.equals(CommentResponse.CommentState.deleted);
        
        contentRemovedView.setText(DorvoLia.translationsService.getLocalizedString(StringKey.contentRemoved));
        
        if (!isUserAdmin() && commentContent.getUser().isHiddenBanned()){
            contentRemovedView.setText(DorvoLia.translationsService.getLocalizedString(StringKey.contentDisabled));
            
            showContentRemoved = true;
        }
        
        contentRemovedView.setVisibility(showContentRemoved ? View.VISIBLE : View.GONE);
        contentRemovedView.applySettings(settings);
    }
    
    private void setupReplyLevelConstraint(){
        // Indents the whole row by its reply depth, using replyLevel.
        commentHolder.setPadding(replyLevel(commentContent.getLevel()), 0,0,0);
    }
    
    /**
     * Maps depth to a start indent: 10 dp at level 0, 42 dp at level 1, and 74 dp for any other
     * level. For example, level 2 and level 6 both get 74 dp, so the indent stops growing after
     * level 2. setupUser subtracts the same value when limiting the name width.
     */
    private int replyLevel(int replyLevel){
        return (int) (
                replyLevel == 0 ? AndroidUtils.convertDpToPixel(10, context) :
                        replyLevel == 1 ? AndroidUtils.convertDpToPixel(42, context) :
                                AndroidUtils.convertDpToPixel(74, context)
        );
    }
    
    private void setupOptions(){
        // The options button is hidden under the same deleted or hidden-banned rule used for the
        // other row details. Otherwise tapping it passes the whole CommentContent to showOptions.
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted)
                || !isUserAdmin() && commentContent.getUser().isHiddenBanned()) {
            optionsImage.setVisibility(View.GONE);
        } else {
            optionsImage.setVisibility(View.VISIBLE);
            optionsImage.setColorFilter(VFDefaultColors.getInstance().colorText1Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            optionsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInterface.showOptions(commentContent);
                }
            });
        }
    
        // The icon is sized for the current font scale on every bind, whether or not it is
        // visible.
        optionsImage.adjustSizeForFontScale(28);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellOptionsImage, optionsImage);
        }
    }
    
    private void setupBadges(){
        
        boolean isPinned = commentContent.getComment().isPinned;
        boolean isPicked = commentContent.getComment().isPicked;
        
        boolean hasCustomBadges = commentContent.getUser().customBadges != null && commentContent.getUser().customBadges.size() > 0;
        
        boolean shouldShowBadges = isPinned || isPicked || hasCustomBadges;
        
        // Badges get a 10 dp start padding on top-level comments and 15 dp on replies.
        int padding = commentContent.getLevel() == 0 ? 10 : 15;
        badgesHolder.setPadding((int)AndroidUtils.convertDpToPixel(padding, context), 0 ,0 , 0);
        
        // Badges are hidden when the comment is deleted, when it has none, when a state badge from
        // setupState is showing, or when a non-moderator views a hidden-banned author. The
        // state-holder check depends on setupState having run first in setup.
        if (commentContent.getComment().state == CommentResponse.CommentState.deleted || !shouldShowBadges || stateHolder.getVisibility() == View.VISIBLE
                || !isUserAdmin() && commentContent.getUser().isHiddenBanned()){
            badgesHolder.setVisibility(View.GONE);
        } else {
            
            // Pinned
            
            if (shouldShowBadges){
                if (commentContent.getComment().isPinned){
                    pinnedView.setVisibility(View.VISIBLE);
                    pinnedView.applySettings(settings);
                    
                } else { pinnedView.setVisibility(View.GONE); }
                
                // Editors picks
                
                if (commentContent.getComment().isPicked) {
                    editorPicksView.setVisibility(View.VISIBLE);
                    editorPicksView.applySettings(settings);
                } else { editorPicksView.setVisibility(View.GONE); }
                
                // Custom badges
                
                if (commentContent.getUser().customBadges != null && commentContent.getUser().customBadges.size() > 0){
                    // Only the first custom badge in the user's list is shown; its description
                    // becomes the label text.
                    CustomBadge customBadge = commentContent.getUser().customBadges.get(0);
                    customBadgeView.setText(customBadge.description);
                    customBadgeView.setVisibility(View.VISIBLE);
                    customBadgeView.applySettings(settings);
                    if (customUIInterface != null){
                        customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellCustomBadgeView, customBadgeView);
                    }
                } else { customBadgeView.setVisibility(View.GONE); }
                
                badgesHolder.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * "Admin" here means whatever isModOrAdmin reports, so moderators pass too. With no current
     * user it returns false.
     */
    private boolean isUserAdmin(){
        if (currentUser == null) { return false; }
        return currentUser.isModOrAdmin();
    }
    
    private void setupReplyAction(){
        // Reply is offered unless the comment is deleted or a non-moderator is viewing a
        // hidden-banned author.
        boolean showReplyAction = !commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) &&
                (isUserAdmin() || !commentContent.getUser().isHiddenBanned());
        
        if (showReplyAction) {
            replyAction.setText(DorvoLia.translationsService.getLocalizedString(StringKey.replyAction));
            replyAction.setTypeface(settings.fonts.fontMedium);
            replyAction.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
            replyActionImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            replyActionImage.setImageResource(R.drawable.icon_reply);
            
            // After the container expires, the reply text and icon are hidden, although they are
            // still styled and given listeners.
            replyAction.setVisibility(containerSettings.isExpired() ? View.GONE : View.VISIBLE);
            replyActionImage.setVisibility(containerSettings.isExpired() ? View.GONE : View.VISIBLE);
            
            replyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text and the icon both pass the raw CommentResponse to replyComment, not
                    // the CommentContent wrapper.
                    commentInterface.replyComment(commentContent.getComment());
                }
            });
            
            replyActionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInterface.replyComment(commentContent.getComment());
                }
            });
            
        } else {
            replyAction.setVisibility(View.GONE);
            replyActionImage.setVisibility(View.GONE);
        }
        
        replyActionImage.adjustSizeForFontScale(15);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellReplyImage, replyActionImage);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellReplyText, replyAction);
        }
    }
    
    private void setupLoadMoreReplies(){
        // The button shows only when the content reports that more replies can be loaded.
        if (commentContent.canLoadReplies()){
            loadMoreRepliesHolder.setVisibility(View.VISIBLE);
            loadMoreRepliesHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, the icon and label are swapped for a spinner before loadReplies is
                    // called, so the user sees progress at once.
                    loadMoreRepliesImage.setVisibility(View.GONE);
                    loadMoreRepliesText.setVisibility(View.GONE);
                    loadMoreRepliesLoading.setVisibility(View.VISIBLE);
                    loadMoreRepliesLoading.setLoadingColor(settings.colors.colorPrimary);
                    commentInterface.loadReplies(commentContent);
                }
            });
            loadMoreRepliesImage.setColorFilter(settings.colors.colorPrimary, PorterDuff.Mode.SRC_IN);
            loadMoreRepliesImage.adjustSizeForFontScale(20);
            
            // The loading state is restored from the content on each bind. A row rebound while its
            // replies are still loading keeps the spinner instead of showing the button again.
            if (commentContent.getLoadingChildren()){
                loadMoreRepliesImage.setVisibility(View.GONE);
                loadMoreRepliesText.setVisibility(View.GONE);
                loadMoreRepliesLoading.setVisibility(View.VISIBLE);
                loadMoreRepliesLoading.setLoadingColor(settings.colors.colorPrimary);
            } else {
                loadMoreRepliesImage.setVisibility(View.VISIBLE);
                loadMoreRepliesText.setVisibility(View.VISIBLE);
                loadMoreRepliesLoading.setVisibility(View.GONE);
            }
            loadMoreRepliesText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.loadReplies));
            loadMoreRepliesHolder.setClickable(true);
            loadMoreRepliesHolder.setFocusable(true);
        } else {
            loadMoreRepliesHolder.setVisibility(View.GONE);
            loadMoreRepliesHolder.setFocusable(false);
            loadMoreRepliesHolder.setClickable(false);
        }
        
        // The content description is set even when the button is hidden.
        loadMoreRepliesHolder.setContentDescription(DorvoLia.translationsService.getLocalizedString(StringKey.loadReplies));
        
        // A top-level comment without replies gets a 5 dp start and bottom padding. Every other
        // comment gets a 49 dp start padding and no bottom padding, which lines the control up
        // under the reply column.
        int translateX = (int) ((commentContent.getLevel() == 0 && commentContent.getChildren().size() == 0) ? AndroidUtils.convertDpToPixel(5, context) : AndroidUtils.convertDpToPixel(49, context));
        int translateY = (int) ((commentContent.getLevel() == 0 && commentContent.getChildren().size() == 0) ? AndroidUtils.convertDpToPixel(5, context) : 0);
        loadMoreRepliesHolder.setPadding(translateX, 0 , 0, translateY);
        loadMoreRepliesText.setTypeface(settings.fonts.fontMedium);
        loadMoreRepliesText.setTextColor(settings.colors.colorPrimary);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellExpandRepliesImage, loadMoreRepliesImage);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellExpandRepliesLoading, loadMoreRepliesLoading);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellExpandRepliesLabel, loadMoreRepliesText);
        }
    }
    
    private void setupDate() {
        // The date is hidden under the same deleted or hidden-banned rule used for the other row
        // details.
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) ||
                (!isUserAdmin() && commentContent.getUser().isHiddenBanned())) {
            dateText.setVisibility(View.GONE);
        } else {
            String firstPart = DateUtils.getRelativeTimeStamp(commentContent.getComment().dateCreated);
            // For edited comments the text becomes the relative time plus " • ", the edited label
            // and two trailing spaces. Example: "2h" becomes "2h • <edited>  ".
            String secondPart = commentContent.getComment().isEdited ? " • " + DorvoLia.translationsService.getLocalizedString(StringKey.contentEdited) + "  ": "";
            SpannableString string = new SpannableString(firstPart + secondPart);
            
            if (!secondPart.isEmpty()) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_edit);
                drawable.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers only the last character, one of the two trailing spaces, so the
                // edit icon replaces it and the other space stays as a gap. setBounds is needed
                // because an ImageSpan draws the drawable within its bounds, which start empty.
                string.setSpan(span, string.length() - 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            
            dateText.setText(string);
            dateText.setVisibility(View.VISIBLE);
            dateText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
            dateText.setTypeface(settings.fonts.fontLight);
        }
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellDateText, dateText);
        }
    }
    
    private void setupLike(){
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) ||
                (!isUserAdmin() && commentContent.getUser().isHiddenBanned())) {
            likeText.setVisibility(View.GONE);
            likeImage.setVisibility(View.GONE);
        } else {
            likeImage.setVisibility(View.VISIBLE);
            likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performLikeAction();
                }
            });
            
            likeText.setVisibility(View.VISIBLE);
            
            // Conversations show the like count on its own, for example "3". Other containers show
            // the localized "helpful" label, a space, then the count.
            if (containerType == VFCommentsContainerType.conversations) {
                likeText.setText(String.valueOf(commentContent.getComment().totalLikes));
            } else {
                String prefix = DorvoLia.translationsService.getLocalizedString(StringKey.helpful) + " ";
                likeText.setText(prefix + commentContent.getComment().totalLikes);
            }
            
            likeText.setTypeface(settings.fonts.fontMedium);
            likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performLikeAction();
                }
            });
            
            // The like control is tinted with the primary color when the comment's actions list
            // contains like, and with the secondary text color otherwise.
            if (commentContent.getComment().actions.contains(CommentResponse.CommentAction.like)) {
                likeText.setTextColor(settings.colors.colorPrimary);
                likeImage.setColorFilter(settings.colors.colorPrimary, PorterDuff.Mode.SRC_IN);
            } else {
                likeText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
                likeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            }
        }
    
        likeImage.adjustSizeForFontScale(20);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellLikeText, likeText);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellLikeImage, likeImage);
        }
    }
    
    private void performLikeAction(){
        // Both the like and dislike controls return to neutral first, because at most one of them
        // can be active. The icon is tinted only when the interface call returns true. The text
        // color stays neutral until the row is bound again.
        resetLikeIndicators();
        
        // Whether to like or unlike is decided from the comment's actions list at tap time. A
        // second tap toggles only if that list has been updated by the time of the tap.
        if (commentContent.getComment().actions.contains(CommentResponse.CommentAction.like)) {
            if (commentInterface.unlikeComment(commentContent)){
                likeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (commentInterface.likeComment(commentContent)){
                likeImage.setColorFilter(settings.colors.colorPrimary, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    
    private void setupDislike(){
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) ||
                (!isUserAdmin() && commentContent.getUser().isHiddenBanned())) {
            dislikeText.setVisibility(View.GONE);
            dislikeImage.setVisibility(View.GONE);
        } else {
            // Listeners, count and colors are set even when dislikes are turned off. Only the
            // visibility below depends on dislikesEnabled.
            dislikeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performDislikeAction();
                }
            });
            
            dislikeText.setText(String.valueOf(commentContent.getComment().totalDislikes));
            dislikeText.setTypeface(settings.fonts.fontMedium);
            dislikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performDislikeAction();
                }
            });
            
            if (commentContent.getComment().actions.contains(CommentResponse.CommentAction.dislike)) {
                dislikeText.setTextColor(settings.colors.colorPrimary);
                dislikeImage.setColorFilter(settings.colors.colorPrimary, PorterDuff.Mode.SRC_IN);
            } else {
                dislikeText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
                dislikeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            }
            
            dislikeText.setVisibility(dislikesEnabled ? View.VISIBLE : View.GONE);
            dislikeImage.setVisibility(dislikesEnabled ? View.VISIBLE : View.GONE);
        }
        
        dislikeImage.adjustSizeForFontScale(20);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellDislikeImage, dislikeImage);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellDislikeText, dislikeText);
        }
    }
    
    private void performDislikeAction(){
        // Same flow as performLikeAction: reset both controls, then tint the dislike icon only
        // when the interface accepts the action.
        resetLikeIndicators();
        
        if (commentContent.getComment().actions.contains(CommentResponse.CommentAction.dislike)) {
            if (commentInterface.undislikeComment(commentContent)) {
                dislikeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (commentInterface.dislikeComment(commentContent)) {
                dislikeImage.setColorFilter(settings.colors.colorPrimary, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    
    private void setupFollow(){
        // The follow prompt needs all of these: a current user, a like already present in the
        // comment's actions, an author other than the current user (actorUUID compared to the
        // user's uuid as strings), no pending "load replies" control, and the content's own
        // shouldShowFollowPrompt flag.
        boolean showFollowView = currentUser != null &&
                commentContent.getComment().actions.contains(CommentResponse.CommentAction.like) &&
                !commentContent.getComment().actorUUID.equals(currentUser.uuid) &&
                !commentContent.canLoadReplies() &&
                commentContent.shouldShowFollowPrompt();
        
        followView.setVisibility(showFollowView ? View.VISIBLE : View.GONE);
        // Uses 5 dp start padding for a top-level comment without replies and 40 dp otherwise,
        // matching the other action rows.
        int padding = (commentContent.getLevel() == 0 && commentContent.getChildren().size() == 0) ? 5 : 40;
        followView.setPadding((int) AndroidUtils.convertDpToPixel(padding, context), 0 ,0 , 0);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing when the user is already followed. The spinner replaces the
                // icon and text only when followUser returns true.
                if (!commentContent.isUserSubscribedTo()){
                    if (commentInterface.followUser(commentContent)) {
                        followImage.setVisibility(View.GONE);
                        followText.setVisibility(View.GONE);
                        followLoading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        followText.setTypeface(settings.fonts.fontMedium);
        // The text, color and icon all follow the subscription state: "following" with a check
        // icon in the primary color, or "follow" with a plus icon in the main text color, each
        // followed by the user's name.
        followText.setTextColor(commentContent.isUserSubscribedTo() ? settings.colors.colorPrimary : VFDefaultColors.getInstance().colorText1Default(settings.colors.theme));
        followText.setText((commentContent.isUserSubscribedTo() ? DorvoLia.translationsService.getLocalizedString(StringKey.following) : DorvoLia.translationsService.getLocalizedString(StringKey.follow)) + " " + commentContent.getUser().name);
        followText.setVisibility(View.VISIBLE);
    
        followImage.adjustSizeForFontScale(20);
        followImage.setColorFilter(commentContent.isUserSubscribedTo() ? settings.colors.colorPrimary : VFDefaultColors.getInstance().colorText1Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
        followImage.setImageResource(commentContent.isUserSubscribedTo() ? R.drawable.icon_check_simple : R.drawable.icon_plus);
        followImage.setVisibility(View.VISIBLE);
        
        // Each bind clears any spinner left from an earlier follow tap on this reused holder.
        followLoading.setVisibility(View.GONE);
        followLoading.applySettings(settings);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellFollowView, followView);
        }
    }
    
    /**
     * Puts the like and dislike icons and texts back to the secondary text color. It is used
     * before applying a new like or dislike tint.
     */
    private void resetLikeIndicators(){
        dislikeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
        dislikeText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
        likeImage.setColorFilter(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme), PorterDuff.Mode.SRC_IN);
        likeText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
    }
    
    private void setupUser(){
        // Deleted comments and hidden-banned authors seen by non-moderators show the default
        // avatar, loaded through Glide as a circle, with no name.
        if (commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) ||
                (!isUserAdmin() && commentContent.getUser().isHiddenBanned())) {
            userImage.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .asBitmap()
                    .load(R.drawable.default_avatar)
                    .circleCrop()
                    .into(userImage);
    
            userText.setVisibility(View.GONE);
            userAvatarView.setVisibility(View.GONE);
        } else {
            
            // A user with a large picture URL gets that image; a user without one gets the
            // initials avatar view at 25 dp.
            if (commentContent.getUser().picLarge != null){
                userImage.setVisibility(View.VISIBLE);
                userAvatarView.setVisibility(View.GONE);
                // Clears the bitmap from the previous row on this reused holder, so the old face
                // is not shown while Glide loads the new image.
                userImage.setImageBitmap(null);
    
                if (context != null){
                    Glide
                            .with(context)
                            .asBitmap()
                            .load(commentContent.getUser().picLarge)
                            .circleCrop()
                            .into(userImage);
                }
            } else {
                userImage.setVisibility(View.GONE);
                userAvatarView.setVisibility(View.VISIBLE);
                userAvatarView.setupForUser(commentContent.getUser(), AndroidUtils.convertDpToPixel(25, context));
    
                userAvatarView.applySettings(settings);
                userAvatarView.setInitialsSize(1, 15);
            }
    
            // The avatar, the picture and the name each open the same profile.
            userAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInterface.openProfile(commentContent.getUser());
                }
            });
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInterface.openProfile(commentContent.getUser());
                }
            });
            
            userText.setVisibility(View.VISIBLE);
            
            
            userText.setTypeface(settings.fonts.fontMedium);
            userText.setTextColor(VFDefaultColors.getInstance().colorText1Default(settings.colors.theme));
            userText.setText(commentContent.getUser().name);
            userText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInterface.openProfile(commentContent.getUser());
                }
            });
            
            userText.post(new Runnable() {
                @Override
                public void run() {
    
                    // Limits the name so it fits beside the other header parts. maxWidth is the
                    // holder width minus (options width - 7), the picture width, the top connector
                    // width, 120 px and the reply indent. Example: 1000 - 53 - 80 - 40 - 120 =
                    // 707, minus an 84 px level-1 indent gives 623.
                    int maxWidth = commentHolder.getWidth() - (optionsImage.getWidth() - 7) - userImage.getWidth() - viewToTopHolder.getWidth() - 120;
                    maxWidth = maxWidth - replyLevel(commentContent.getLevel());
                    int currentNameTextWidth = userText.getWidth();
                    
                    // The width is narrowed only when the measured name is wider than the limit. A
                    // visible moderator badge also takes its width from the limit, for example 623
                    // - 100 = 523.
                    if (currentNameTextWidth > maxWidth){
                        maxWidth = moderatorView.getVisibility() == View.VISIBLE ? maxWidth - moderatorView.getWidth() : maxWidth;
                        
                        ViewGroup.LayoutParams layoutParams = userText.getLayoutParams();
                        layoutParams.width = maxWidth;
                        userText.setLayoutParams(layoutParams);
                    }
                    
                }
            });
        }
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellUserText, userText);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellUserAvatar, userAvatarView);
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellUserImage, userImage);
        }
    }
    
    private Spannable getContentString(){
        // Replies start with the localized "replying to" label, a space, the parent author's name
        // and a blank line, for example label + " " + name + "\n\n". Top-level comments have no
        // prefix.
        String replyingTo = commentContent.getReplyingTo() != null ? DorvoLia.translationsService.getLocalizedString(StringKey.replyingTo) + " " + commentContent.getReplyingTo().getUser().name + "\n\n" : "";
        
        String loadMore = DorvoLia.translationsService.getLocalizedString(StringKey.loadMore).toUpperCase();
        
        int maxLength;
        
        // The cut point comes from StringUtils.findWordEndAt, given the content and the bootstrap
        // "show more" limit, or 300 when bootstrap data is missing.
        if (bootstrapService.getBootstrapResponse() != null){
            int showMoreCharacterLimit = bootstrapService.getBootstrapResponse().settings.showMoreCharacterLimit;
            maxLength = StringUtils.findWordEndAt(commentContent.getComment().content, showMoreCharacterLimit);
        } else {
            maxLength = StringUtils.findWordEndAt(commentContent.getComment().content, 300);
        }
        
        String firstPart = commentContent.getComment().content;
        
        // Collapsed long content is cut at maxLength and followed by "... " and the upper-cased
        // "load more" label. Math.min keeps the substring end inside the content.
        if (commentContent.getComment().content.length() > maxLength && !commentContent.isExpanded()){
            firstPart = firstPart.substring(0, Math.min(commentContent.getComment().content.length(), maxLength));
            firstPart += "... " + loadMore;
        }
        
        String commentCellContent = replyingTo + firstPart;
        Spannable spannable;
        spannable = new SpannableString(commentCellContent);
        
        if (replyingTo.length() > 0) {
            // Label spans use the label's own length as offsets into the combined string. Example:
            // an 11-character label and a 4-character name give a prefix of 11 + 1 + 4 + 2 = 18
            // characters. The label uses the regular font and secondary color on [0,11), and the
            // space plus name use the medium font and main color on [11,18).
            spannable.setSpan(new CustomTypefaceSpan(settings.fonts.fontRegular), 0, DorvoLia.translationsService.getLocalizedString(StringKey.replyingTo).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme)), 0, DorvoLia.translationsService.getLocalizedString(StringKey.replyingTo).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            spannable.setSpan(new CustomTypefaceSpan(settings.fonts.fontMedium), DorvoLia.translationsService.getLocalizedString(StringKey.replyingTo).length(), replyingTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(VFDefaultColors.getInstance().colorText1Default(settings.colors.theme)), DorvoLia.translationsService.getLocalizedString(StringKey.replyingTo).length(), replyingTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // The whole prefix, including its blank line, is drawn at 13 sp.
            spannable.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.convertSpToPx(13, context)), 0, replyingTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // Everything after the prefix is the comment body, drawn at 17 sp in the regular font and
        // main text color. The offsets start at the prefix length, so they stay correct with or
        // without a prefix.
        spannable.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.convertSpToPx(17, context)), replyingTo.length(), commentCellContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan(settings.fonts.fontRegular), replyingTo.length(), commentCellContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(VFDefaultColors.getInstance().colorText1Default(settings.colors.theme)), replyingTo.length(), commentCellContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // For every "\n\n", including the one that ends the prefix, the second newline is set to
        // 15 dip. This sets the height of blank lines between paragraphs apart from the body size.
        Matcher m = Pattern.compile("\n\n").matcher(commentCellContent);
        while (m.find()) {
            spannable.setSpan(new AbsoluteSizeSpan(15, true), m.start()+1, m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        
        // Load more
        
        if (commentContent.getComment().content.length() > maxLength && !commentContent.isExpanded()){
            // lastIndexOf finds the appended label even when the comment text itself contains the
            // same word earlier.
            int start = spannable.toString().lastIndexOf(loadMore);
            spannable.setSpan(new CustomTypefaceSpan(settings.fonts.fontMedium), start, start + loadMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(settings.colors.colorPrimary), start, start + loadMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // getUrls returns [start, end] pairs measured on the combined string, so the ranges
        // already include the prefix offset and apply directly to the spannable.
        List<List<Integer>> urls = StringUtils.getUrls(commentCellContent);
        
        for (int i = 0; i < urls.size(); i++){
            final List<Integer> urlRange = urls.get(i);
            
            spannable.setSpan(new UnderlineSpan(), urlRange.get(0), urlRange.get(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(settings.colors.colorPrimary), urlRange.get(0), urlRange.get(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The URL is cut from the displayed text at tap time, using the range captured
                    // for this span.
                    commentInterface.openLink(spannable.toString().substring(urlRange.get(0), urlRange.get(1)));
                }
            };
            spannable.setSpan(clickableSpan, urlRange.get(0), urlRange.get(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spannable;
    }
    
    private void setupContent(){
        // Body text is hidden under the same deleted or hidden-banned rule used for the other row
        // details. The text is also cleared so a reused row keeps no old content.
        boolean showContentText = !commentContent.getComment().state.equals(CommentResponse.CommentState.deleted) &&
                (isUserAdmin() || !commentContent.getUser().isHiddenBanned());
        
        if (showContentText){
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(getContentString());
        } else {
            commentText.setVisibility(View.GONE);
            commentText.setText("");
        }
        
        commentText.setLinkTextColor(settings.colors.colorPrimary);
        // LinkMovementMethod is what passes taps to the ClickableSpans set in getContentString.
        // Without it, links in the body would not respond.
        commentText.setMovementMethod(LinkMovementMethod.getInstance());
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the body expands collapsed text; the change cannot be undone from here.
                expandText();
            }
        });
        
        boolean topLevelWithoutReplies = (commentContent.getLevel() == 0 && commentContent.getChildren().size() == 0);
        // A top-level comment without replies gets a 6 dp start padding; every other comment gets
        // 52 dp, which lines the text up beside the thread lines. The top padding is 0 for
        // replies, which already begin with the "replying to" line, and 8 raw pixels otherwise.
        // The action row below uses the same start padding.
        commentText.setPadding((int)(topLevelWithoutReplies ? AndroidUtils.convertDpToPixel(6, context) : AndroidUtils.convertDpToPixel(52, context)), commentContent.getReplyingTo() != null ? 0 : 8, 0, 0);
        commentActions.setPadding((int)(topLevelWithoutReplies ? AndroidUtils.convertDpToPixel(6, context) : AndroidUtils.convertDpToPixel(52, context)), 0, 0, 0);
        
        if (customUIInterface != null){
            customUIInterface.customizeView(settings.colors.theme, VFCustomViewType.commentCellCommentText, commentText);
        }
    }
    
    private void expandText(){
        // Expansion goes one way only; once the content is marked expanded, later taps do nothing.
        if (commentContent.isExpanded()) { return; }
        
        // The flag lives on the CommentContent, not on the holder, so the expanded state survives
        // a rebind. getContentString reads it to skip truncation.
        commentContent.setExpanded(true);
        commentText.setText(getContentString());
        // The expanded text changes the row height, so setupViews runs again to re-post the
        // runnables that size the threading lines.
        setupViews();
    }
}
