/*
 * Screen for typing and sending a single comment. Its builder sets action, containerId,
 * articleMetadata and settings before the fragment is attached. onViewCreated styles the views and
 * starts resolving the container uuid, and posting depends on that uuid. post checks for a
 * signed-in user, non-empty text and the container uuid; if the uuid is missing it resolves it
 * first and then retries. It then calls the service method matching the action type, and posted or
 * failed restores the button and either reports the action or shows the error. The view fields are
 * nulled when the view is destroyed, so late network callbacks check them before touching the UI.
 */
package com.dorvolia.src.fragments.newcomment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveren.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.fragments.base.VFFragment;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFAuthPromptType;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFNewCommentAction;
import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentContainerById.CommentContainerByIdResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.SessionManager;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;
import com.dorvolia.src.services.translations.StringKey;
import com.dorvolia.src.view.VFButton;
import com.dorvolia.src.view.VFTextView;

import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Writes a new comment, a reply (action.content: the parent) or an edit (action.content: the
 * comment) in an article's container. Posting needs a signed-in user; otherwise the host is asked
 * to sign in (authPressed, postContent). A post reports commentPosted, or replyPosted for a reply.
 */
public class VFNewCommentFragment extends VFFragment {
    /**
     * These fields are set directly by VFNewCommentFragmentBuilder and are never put in a Bundle.
     * A fragment recreated by the system therefore has them null and removes itself in
     * onViewCreated.
     */
    VFNewCommentAction action;
    String containerId;
    VFArticleMetadata articleMetadata;

    private final VFLiveCommentsService liveComments = DorvoLia.liveComments();
    private UUID siteUUID;
    /**
     * This stays null until a container lookup succeeds; post will not send anything while it is
     * null.
     */
    private UUID containerUUID;
    private EditText commentText;
    private VFButton postButton;
    private VFTextView errorText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vf_fragment_new_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (settings == null || action == null) {
            // commitAllowingStateLoss lets the removal go through even if the host has already
            // saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // DorvoLia.siteUUID must hold a valid uuid string; UUID.fromString throws for anything
        // else.
        siteUUID = UUID.fromString(DorvoLia.siteUUID);
        commentText = view.findViewById(R.id.vf_new_comment_text);
        postButton = view.findViewById(R.id.vf_new_comment_post);
        errorText = view.findViewById(R.id.vf_new_comment_error);
        VFTextView closeText = view.findViewById(R.id.vf_new_comment_close);

        view.setBackgroundColor(settings.colors.getColorBackground());
        commentText.setTextColor(VFDefaultColors.getInstance().colorText1Default(getTheme()));
        commentText.setHint(DorvoLia.translationsService.getLocalizedString(StringKey.commentPlaceholder));
        closeText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.cancel));
        closeText.applySettings(settings);
        postButton.setText(DorvoLia.translationsService.getLocalizedString(StringKey.post));
        postButton.applySettings(settings);
        customize(VFCustomViewType.postBackgroundView, view);
        customize(VFCustomViewType.postButton, postButton);

        closeText.setOnClickListener(v -> sendAction(VFActionType.closeNewCommentPressed, new VFActionData()));
        postButton.setOnClickListener(v -> post());
        // A null follow-up means this call only looks the container up and, for an edit, prefills
        // the comment's current text.
        resolveContainer(null);
    }

    /** Finds the container's uuid (then runs next, if any); an edit then shows the comment's text. */
    private void resolveContainer(final Runnable next) {
        VFLiveCommentsService.CommentContainerCallback callback = new VFLiveCommentsService.CommentContainerCallback() {
            @Override
            public void onSuccess(CommentContainerByIdResponse response) {
                // A successful answer without a container uuid is treated like an error: the
                // message is shown and containerUUID stays null.
                if (response == null || response.contentContainerUUID == null) {
                    showError("Comments are not available for this article.");
                    return;
                }
                containerUUID = UUID.fromString(response.contentContainerUUID);
                // When post started the lookup, next is post itself. It re-runs its checks and now
                // finds containerUUID set. On this path the edit prefill is not run.
                if (next != null) {
                    next.run();
                } else if (action.type == VFNewCommentAction.VFNewCommentActionType.edit && action.content != null) {
                    loadEditedComment();
                }
            }

            @Override
            public void onError(NetworkError error) {
                showError(error.message);
            }
        };
        loadCommentContainer(liveComments, siteUUID, containerId, articleMetadata, callback);
    }

    private void loadEditedComment() {
        liveComments.getComment(siteUUID, containerUUID, action.content, null, new VFLiveCommentsService.GetCommentCallback() {
            @Override
            public void onSuccess(CommentResponse response) {
                // The old text is filled in only while the field is still empty, so anything typed
                // during the load is kept. commentText is null once the view is gone.
                if (response != null && commentText != null && commentText.getText().length() == 0) {
                    commentText.setText(response.content);
                }
            }

            @Override
            public void onError(NetworkError error) {
                showError(error.message);
            }
        });
    }

    private void post() {
        // Sign-in is checked before the text, so a signed-out user who taps with an empty field
        // still gets the sign-in prompt.
        if (!SessionManager.getInstance().isLoggedIn()) {
            sendAction(VFActionType.authPressed, new VFActionData(VFAuthPromptType.postContent));
            return;
        }
        final String text = commentText.getText().toString().trim();
        // Text made only of whitespace, such as "   ", trims to "" and the tap does nothing, with
        // no message.
        if (text.isEmpty()) {
            return;
        }
        if (containerUUID == null) {
            // If the lookup fails again, showError runs and no post is sent; each later tap starts
            // a new lookup.
            resolveContainer(this::post);
            return;
        }
        // The button stays disabled until posted or failed runs, which blocks a second post of the
        // same text.
        postButton.setEnabled(false);
        errorText.setVisibility(View.GONE);
        // For a reply, action.content is the parent comment's uuid; for an edit, it is the uuid of
        // the comment being changed. Create, and any other type, posts a new top-level comment. An
        // edit reports commentPosted, the same as a create.
        switch (action.type) {
            case reply:
                liveComments.replyComment(siteUUID, containerUUID, action.content, articleMetadata, text, "comment",
                        new VFLiveCommentsService.ReplyCommentCallback() {
                            @Override
                            public void onSuccess(ResponseBody response) {
                                posted(VFActionType.replyPosted);
                            }

                            @Override
                            public void onError(NetworkError error) {
                                failed(error);
                            }
                        });
                break;
            case edit:
                liveComments.editComment(siteUUID, containerUUID, action.content, articleMetadata, text, "comment",
                        new VFLiveCommentsService.EditCommentCallback() {
                            @Override
                            public void onSuccess(Void response) {
                                posted(VFActionType.commentPosted);
                            }

                            @Override
                            public void onError(NetworkError error) {
                                failed(error);
                            }
                        });
                break;
            case create:
            default:
                liveComments.createComment(siteUUID, containerUUID, articleMetadata, text, "comment",
                        new VFLiveCommentsService.CreateCommentCallback() {
                            @Override
                            public void onSuccess(ResponseBody response) {
                                posted(VFActionType.commentPosted);
                            }

                            @Override
                            public void onError(NetworkError error) {
                                failed(error);
                            }
                        });
                break;
        }
    }

    private void posted(VFActionType type) {
        // The text is cleared and the button enabled only while the view exists. postButton is
        // non-null whenever commentText is, because onDestroyView nulls both. The action is still
        // sent after the view is gone, so the host always learns about a successful post.
        if (commentText != null) {
            commentText.setText("");
            postButton.setEnabled(true);
        }
        sendAction(type, new VFActionData(action));
    }

    private void failed(NetworkError error) {
        // The button is enabled again so the user can retry with the same text, which is left in
        // the field.
        if (postButton != null) {
            postButton.setEnabled(true);
        }
        showError(error.message);
    }

    private void showError(String message) {
        if (errorText != null) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // With these fields nulled, network callbacks that arrive after the view is destroyed skip
        // all UI work instead of touching views that no longer exist.
        commentText = null;
        postButton = null;
        errorText = null;
        super.onDestroyView();
    }
}
