/*
 * Shows a container's comments as a RecyclerView of comment rows mixed with ad views supplied by
 * the host. onViewCreated calls loadContainer, which finds the container by uuid or by URL. It
 * then loads page 0 and opens a web socket for live updates. Page and reply loads fill the
 * comments tree, and showComments flattens that tree into rows, inserts the ads and refreshes the
 * adapter. Sign-in changes, received as a local broadcast, and "created" socket events reload page
 * 0. Rows act back through CommentViewHolderInterface; a reaction updates the counts only after
 * the server accepts it. A global layout listener reports the content's height in dp whenever it
 * changes.
 */
package com.dorvolia.src.fragments.previewcomments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveren.dorvolia.R;
import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.adapters.comments.CommentViewHolder;
import com.dorvolia.src.adapters.comments.CommentViewHolderInterface;
import com.dorvolia.src.fragments.base.VFFragment;
import com.dorvolia.src.interfaces.VFAdInterface;
import com.dorvolia.src.interfaces.VFLayoutInterface;
import com.dorvolia.src.model.local.CommentContent;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFAuthPromptType;
import com.dorvolia.src.model.local.VFCommentsContainerType;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFNewCommentAction;
import com.dorvolia.src.model.local.VFOpenProfileAction;
import com.dorvolia.src.model.local.VFProfilePresentationType;
import com.dorvolia.src.model.local.VFSortType;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.bootstrap.BootstrapResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentContainerById.CommentContainerByIdResponse;
import com.dorvolia.src.model.network.comments.fetchComments.CommentsListResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.SessionManager;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;
import com.dorvolia.src.services.network.VFWebSocket;
import com.dorvolia.src.services.translations.StringKey;
import com.dorvolia.src.view.VFButton;
import com.dorvolia.src.view.VFTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The comments of an article's container: a page of comments (more on demand), their replies, a
 * "write a comment" button, ads between comments (VFAdInterface), live reloads from the event feed,
 * and the content height reported to the host (VFLayoutInterface) whenever it changes.
 */
public class VFPreviewCommentsFragment extends VFFragment implements CommentViewHolderInterface {
    /**
     * These fields are package-private and set before the view is created. paginationSize and
     * sortType are passed unchanged to each getComments call.
     */
    String containerId;
    VFArticleMetadata articleMetadata;
    int paginationSize;
    VFSortType sortType;

    private VFLayoutInterface layoutCallback;
    private VFAdInterface adInterface;
    /**
     * Each comment's actorUUID is checked against this list to set its author badge.
     */
    private List<String> authorIds = new ArrayList<>();

    private final VFLiveCommentsService liveComments = DorvoLia.liveComments();
    /**
     * comments holds the top-level comments of the loaded pages, in order; replies are kept in
     * each CommentContent's children. rows is the flat display list the adapter reads, holding
     * CommentContent objects and ad ViewGroups.
     */
    private final List<CommentContent> comments = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private final RowsAdapter adapter = new RowsAdapter();
    private UUID siteUUID;
    private UUID containerUUID;
    private CommentContainerByIdResponse container;
    /**
     * page is the index of the last page loaded successfully; "load more" asks for page + 1.
     */
    private int page;
    private boolean hasMorePages;
    /**
     * Starts at -1, which no measured height equals, so the first measurement is always reported.
     */
    private int reportedHeight = -1;

    private View root;
    private VFTextView titleText;
    private VFTextView emptyText;
    private VFTextView loadMoreText;
    private VFButton writeButton;
    private VFWebSocket webSocket;

    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The signed-in user's likes and the moderation states they see change with the user.
            if (containerUUID != null) {
                // Reloading page 0 clears the list, so any later pages the user had loaded are
                // dropped. Nothing is reloaded before the container is known.
                loadPage(0);
            }
        }
    };

    public void setLayoutCallback(VFLayoutInterface layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void setAdInterface(VFAdInterface adInterface) {
        this.adInterface = adInterface;
    }

    /** Users shown with the author badge (the article's journalists). */
    public void setAuthorIds(List<String> authorIds) {
        // A null list becomes an empty one, so content() can call contains without a null check.
        this.authorIds = authorIds != null ? authorIds : new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vf_fragment_preview_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (settings == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        root = view;
        titleText = view.findViewById(R.id.vf_preview_title);
        emptyText = view.findViewById(R.id.vf_preview_empty);
        loadMoreText = view.findViewById(R.id.vf_preview_load_more);
        writeButton = view.findViewById(R.id.vf_preview_write_comment);
        RecyclerView list = view.findViewById(R.id.vf_preview_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list does not take scroll gestures from an enclosing
        // scrolling parent.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);

        view.setBackgroundColor(settings.colors.getColorBackground());
        titleText.applySettings(settings);
        emptyText.applySettings(settings);
        writeButton.applySettings(settings);
        titleText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.comments));
        emptyText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.noComments));
        writeButton.setText(DorvoLia.translationsService.getLocalizedString(StringKey.writeComment));
        loadMoreText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.loadMore));
        loadMoreText.setTextColor(settings.colors.colorPrimary);
        customize(VFCustomViewType.previewBackgroundView, view);
        customize(VFCustomViewType.previewPrivacyText, view.findViewById(R.id.vf_preview_privacy));
        customize(VFCustomViewType.previewPoweredBy, view.findViewById(R.id.vf_preview_powered_by));

        writeButton.setOnClickListener(v -> sendAction(VFActionType.writeNewCommentPressed,
                new VFActionData(new VFNewCommentAction(VFNewCommentAction.VFNewCommentActionType.create))));
        // Once page 0 is loaded, a tap asks for page 1. When a response has no next link,
        // hasMorePages turns false and this text is hidden.
        loadMoreText.setOnClickListener(v -> loadPage(page + 1));
        // The listener runs on every layout pass; reportHeight only notifies the host when the
        // height has actually changed.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::reportHeight);
        // The receiver is unregistered in onDestroyView, so it is active only while the view
        // exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(authReceiver, new IntentFilter(Constants.NOTIFICATION_USER_AUTH_CHANGE));

        loadContainer();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the socket and nulling root stop live reloads, and make late callbacks skip
        // their UI updates.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(authReceiver);
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
        root = null;
        super.onDestroyView();
    }

    private void loadContainer() {
        siteUUID = UUID.fromString(DorvoLia.siteUUID);
        VFLiveCommentsService.CommentContainerCallback callback = new VFLiveCommentsService.CommentContainerCallback() {
            @Override
            public void onSuccess(CommentContainerByIdResponse response) {
                // With no container, showComments shows a total of 0, the empty text, and the
                // write button.
                if (response == null || response.contentContainerUUID == null) {
                    showComments();
                    return;
                }
                container = response;
                // Default settings are filled in so that showComments and the adapter can read
                // container.settings without null checks.
                if (container.settings == null) {
                    container.settings = new CommentContainerByIdResponse.CommentContainerSettings();
                }
                containerUUID = UUID.fromString(response.contentContainerUUID);
                loadPage(0);
                // The callback can arrive after the view is destroyed; in that case no socket is
                // opened, because nothing would cancel it.
                if (root != null) {
                    startLiveUpdates();
                }
            }

            @Override
            public void onError(NetworkError error) {
                DorvoLia.loggingService.log("Comments container not loaded: " + error.message);
                showComments();
            }
        };
        loadCommentContainer(liveComments, siteUUID, containerId, articleMetadata, callback);
    }

    private String currentUserUUID() {
        UserResponse user = SessionManager.getInstance().getCurrentUser();
        return user != null ? user.uuid : null;
    }

    /**
     * Page 0 replaces the list and any other page is appended to it. For example, after pages 0
     * and 1 are loaded, a sign-in change reloads page 0 and the list goes back to the first page
     * only, with page set to 0. A failed load is only logged, leaving the list and page unchanged.
     */
    private void loadPage(final int pageToLoad) {
        liveComments.getComments(siteUUID, containerUUID, pageToLoad, paginationSize, currentUserUUID(), sortType, null, null,
                new VFLiveCommentsService.GetCommentsCallback() {
                    @Override
                    public void onSuccess(CommentsListResponse response) {
                        if (pageToLoad == 0) {
                            comments.clear();
                        }
                        // page changes only on success, so a failed "load more" asks for the same
                        // page number on the next tap.
                        page = pageToLoad;
                        if (response != null && response.contents != null) {
                            for (CommentResponse comment : response.contents) {
                                comments.add(content(comment, response, null));
                            }
                        }
                        // When the response is null, hasMorePages is false as well, which hides
                        // "load more".
                        hasMorePages = response != null && response.next != null;
                        showComments();
                    }

                    @Override
                    public void onError(NetworkError error) {
                        DorvoLia.loggingService.log("Comments not loaded: " + error.message);
                    }
                });
    }

    private CommentContent content(CommentResponse comment, CommentsListResponse response, CommentContent parent) {
        // The comment's author is looked up in the response's users map by actorUUID; if they are
        // missing, the row gets a null user.
        UserResponse user = response.users != null ? response.users.get(comment.actorUUID) : null;
        CommentContent content = new CommentContent(comment, user, parent);
        content.setAuthor(authorIds.contains(comment.actorUUID));
        return content;
    }

    private void startLiveUpdates() {
        try {
            webSocket = new VFWebSocket();
            webSocket.setWebSocketInterface(event -> {
                // Only "created" events reload the list; every other event action is ignored. The
                // reload is posted to the main looper, so loadPage and the UI it updates run on
                // the main thread whichever thread delivers the event.
                if (event.event != null && "created".equals(event.event.action)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (root != null) {
                            loadPage(0);
                        }
                    });
                }
            });
            webSocket.startCommentsSubscription(containerUUID, siteUUID, VFCommentsContainerType.conversations, null);
        } catch (Exception e) {
            DorvoLia.loggingService.log("No live updates: " + e.getMessage());
        }
    }

    /** Rows: the comments with their loaded replies, an ad before comment firstAdPosition and then every adInterval comments. */
    private void showComments() {
        if (root == null) {
            return;
        }
        // The rows are rebuilt from scratch on every call, which is why the adapter is refreshed
        // as a whole at the end.
        rows.clear();
        List<CommentContent> flat = new ArrayList<>();
        for (CommentContent comment : comments) {
            addWithReplies(comment, flat);
        }
        int firstAd = adInterface != null ? adInterface.getFirstAdPosition(this) : -1;
        int interval = adInterface != null ? adInterface.getAdInterval(this) : 0;
        for (int i = 0; i < flat.size(); i++) {
            // Positions count over the flattened list, replies included, and an ad is placed
            // before the row at that index. Example: firstAd 2 and interval 3 over 10 rows put ads
            // before indexes 2, 5 and 8. With interval 0 there is one ad only, at index 2. A null
            // from generateAd leaves no ad row.
            if (adInterface != null && i >= firstAd && (i == firstAd || (interval > 0 && (i - firstAd) % interval == 0))) {
                ViewGroup ad = adInterface.generateAd(this, i);
                if (ad != null) {
                    rows.add(ad);
                }
            }
            rows.add(flat.get(i));
        }
        // The title shows the larger of the server's visible count and the number of loaded
        // top-level comments. For example, 25 on the server with 10 loaded shows 25, while 3 on
        // the server with 5 loaded shows 5.
        int total = container != null ? Math.max(container.totalVisibleContent, comments.size()) : 0;
        titleText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.comments) + " (" + total + ")");
        emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        loadMoreText.setVisibility(hasMorePages ? View.VISIBLE : View.GONE);
        // The write button is hidden once the container's settings say it has expired.
        writeButton.setVisibility(container != null && container.settings.isExpired() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree depth-first, so each reply comes right after its parent and nested replies
     * come after theirs.
     */
    private static void addWithReplies(CommentContent comment, List<CommentContent> out) {
        out.add(comment);
        for (CommentContent child : comment.getChildren()) {
            addWithReplies(child, out);
        }
    }

    /** The content's natural height in dp (the unit of the host's layout), when it changed. */
    private void reportHeight() {
        // A width of 0 means there has been no layout yet. The root is measured at its own width
        // with an unbounded height, so the full content height is taken even if the parent clips
        // it. For example, 1050 px at density 3.0 gives 350 dp; the division truncates.
        if (root == null || layoutCallback == null || root.getWidth() == 0) {
            return;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = (int) (root.getMeasuredHeight() / root.getResources().getDisplayMetrics().density);
        if (height != reportedHeight) {
            reportedHeight = height;
            layoutCallback.containerHeightUpdated(this, containerId, height);
        }
    }

    /**
     * Returns true when the user is not signed in and the host has been asked to sign them in;
     * callers must then stop.
     */
    private boolean requireSignIn(VFAuthPromptType promptType) {
        if (SessionManager.getInstance().isLoggedIn()) {
            return false;
        }
        sendAction(VFActionType.authPressed, new VFActionData(promptType));
        return true;
    }

    private UUID contentUUID(CommentContent content) {
        // Throws if the comment's contentUUID is not a valid uuid string.
        return UUID.fromString(content.getComment().contentUUID);
    }

    // CommentViewHolderInterface

    @Override
    public void showOptions(CommentContent content) {
        DorvoLia.loggingService.log("Options of " + content.getComment().contentUUID);
    }

    @Override
    public void replyComment(CommentResponse comment) {
        VFNewCommentAction action = new VFNewCommentAction(VFNewCommentAction.VFNewCommentActionType.reply);
        // A reply action carries the parent comment's uuid, which VFNewCommentFragment passes to
        // replyComment as the parent.
        action.content = UUID.fromString(comment.contentUUID);
        sendAction(VFActionType.writeNewCommentPressed, new VFActionData(action));
    }

    @Override
    public void loadReplies(final CommentContent content) {
        content.setLoadingChildren(true);
        // Only the first page (0) of replies is requested.
        liveComments.getCommentReplies(siteUUID, containerUUID, contentUUID(content), 0, currentUserUUID(), null,
                new VFLiveCommentsService.GetCommentsCallback() {
                    @Override
                    public void onSuccess(CommentsListResponse response) {
                        content.setLoadingChildren(false);
                        // The old children are replaced rather than added to, so loading the same
                        // replies again does not duplicate them.
                        content.getChildren().clear();
                        if (response != null && response.contents != null) {
                            for (CommentResponse reply : response.contents) {
                                content.getChildren().add(content(reply, response, content));
                            }
                        }
                        List<CommentContent> children = content.getChildren();
                        if (!children.isEmpty()) {
                            // The last reply is flagged as the last child of its parent.
                            children.get(children.size() - 1).setLastChildren(true);
                        }
                        showComments();
                    }

                    @Override
                    public void onError(NetworkError error) {
                        content.setLoadingChildren(false);
                        showComments();
                    }
                });
    }

    /**
     * Returns false without any request when the user is not signed in, and true once a request
     * has started. The counts change only after the server accepts. Adding a reaction also checks
     * that it is not already there, and removing one decrements only if it was present. Example:
     * totalLikes 4 with no like in actions becomes 5 after a successful like, and a second
     * successful like leaves it at 5. On error, showComments redraws the row from the unchanged
     * data.
     */
    private boolean react(final CommentContent content, VFAuthPromptType promptType, final CommentResponse.CommentAction action, final boolean add) {
        if (requireSignIn(promptType)) {
            return false;
        }
        final CommentResponse comment = content.getComment();
        Runnable applied = () -> {
            if (add && !comment.actions.contains(action)) {
                comment.actions.add(action);
                if (action == CommentResponse.CommentAction.like) comment.totalLikes++; else comment.totalDislikes++;
            } else if (!add && comment.actions.remove(action)) {
                if (action == CommentResponse.CommentAction.like) comment.totalLikes--; else comment.totalDislikes--;
            }
            showComments();
        };
        UUID id = contentUUID(content);
        // like with add sends like, like without add sends unlike, dislike with add sends dislike,
        // and dislike without add sends undislike.
        if (action == CommentResponse.CommentAction.like && add) {
            liveComments.likeComment(siteUUID, containerUUID, id, "comment", new VFLiveCommentsService.LikeCommentCallback() {
                @Override public void onSuccess(Void response) { applied.run(); }
                @Override public void onError(NetworkError error) { showComments(); }
            });
        } else if (action == CommentResponse.CommentAction.like) {
            liveComments.unlikeComment(siteUUID, containerUUID, id, "comment", new VFLiveCommentsService.UnlikeCommentCallback() {
                @Override public void onSuccess(Void response) { applied.run(); }
                @Override public void onError(NetworkError error) { showComments(); }
            });
        } else if (add) {
            liveComments.dislikeComment(siteUUID, containerUUID, id, "comment", new VFLiveCommentsService.DislikeCommentCallback() {
                @Override public void onSuccess(Void response) { applied.run(); }
                @Override public void onError(NetworkError error) { showComments(); }
            });
        } else {
            liveComments.undislikeComment(siteUUID, containerUUID, id, "comment", new VFLiveCommentsService.UndislikeCommentCallback() {
                @Override public void onSuccess(Void response) { applied.run(); }
                @Override public void onError(NetworkError error) { showComments(); }
            });
        }
        return true;
    }

    @Override
    public boolean likeComment(CommentContent content) {
        return react(content, VFAuthPromptType.like, CommentResponse.CommentAction.like, true);
    }

    @Override
    public boolean unlikeComment(CommentContent content) {
        return react(content, VFAuthPromptType.like, CommentResponse.CommentAction.like, false);
    }

    @Override
    public boolean dislikeComment(CommentContent content) {
        return react(content, VFAuthPromptType.dislike, CommentResponse.CommentAction.dislike, true);
    }

    @Override
    public boolean undislikeComment(CommentContent content) {
        return react(content, VFAuthPromptType.dislike, CommentResponse.CommentAction.dislike, false);
    }

    /** Following needs a signed-in user; the tree has no follow endpoint, so nothing starts. */
    @Override
    public boolean followUser(CommentContent content) {
        requireSignIn(VFAuthPromptType.followUser);
        // Always returns false, whether or not the user is signed in, so the row never changes its
        // look.
        return false;
    }

    @Override
    public void openProfile(UserResponse user) {
        // A user without a uuid cannot be opened, so the tap is ignored.
        if (user == null || user.uuid == null) {
            return;
        }
        sendAction(VFActionType.openProfilePressed,
                new VFActionData(new VFOpenProfileAction(UUID.fromString(user.uuid), VFProfilePresentationType.profile)));
    }

    @Override
    public void openLink(String url) {
        String address = url.startsWith("http") ? url : "https://" + url;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /**
     * The adapter reads the outer rows list directly; showComments refreshes it after every
     * rebuild.
     */
    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_COMMENT = 0;
        private static final int TYPE_AD = 1;

        @Override
        public int getItemViewType(int position) {
            // Any row that is not a CommentContent is an ad ViewGroup from generateAd.
            return rows.get(position) instanceof CommentContent ? TYPE_COMMENT : TYPE_AD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_COMMENT) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.vf_row_comment, parent, false);
                return new CommentViewHolder(row);
            }
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the ad's
            // frame.
            return new RecyclerView.ViewHolder(holder) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                BootstrapResponse.BootstrapResult bootstrap = DorvoLia.bootstrapService.getBootstrapResponse();
                // Dislike controls are shown only when the bootstrap settings are loaded and
                // enable them.
                boolean dislikes = bootstrap != null && bootstrap.settings != null && bootstrap.settings.dislikesEnabled;
                commentHolder.setupCommentInterface(VFPreviewCommentsFragment.this);
                // Comments only come from loadPage, which runs after container is set, so
                // container and its settings are non-null for every comment row.
                commentHolder.setup(holder.itemView.getContext(), (CommentContent) row, VFCommentsContainerType.conversations,
                        customUICallback, settings, container.settings, SessionManager.getInstance().getCurrentUser(), dislikes);
            } else {
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.removeAllViews();
                View ad = (View) row;
                // A view can have only one parent, so an ad still held by another, recycled frame
                // is detached before it is added here.
                if (ad.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                frame.addView(ad);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
