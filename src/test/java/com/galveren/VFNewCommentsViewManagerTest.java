/*
 * Mounts the new-comment view through its manager and posts a typed comment, once signed in and
 * once signed out. mount sets every prop that JS would pass, then sends command "1" with the
 * view's tag. count asks the live comments service for the container's count directly, so a posted
 * comment is checked on the server, not only through the view's events. Both tests wait for the
 * Post button before clicking it.
 */
package com.galveren;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;

import org.junit.Test;

import android.widget.EditText;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.VFAuthService;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;

import java.util.concurrent.atomic.AtomicReference;

/** J14: JS mounts the new-comment view; a signed-in reader posts, a signed-out one is sent to sign in. */
public class VFNewCommentsViewManagerTest extends CommentsTestSupport.Mounted<VFNewCommentsViewManager> {
    /**
     * Used by both mount and count; they must match for the count to change after posting.
     */
    private static final String DERBY_CONTAINER = "9c4d2b1a-3e5f-4a6b-8c7d-1e2f3a4b5c6d";

    public VFNewCommentsViewManagerTest() {
        super("VFNewCommentsViewManager", 102);
    }

    private void mount() {
        manager.setComponentId(view, "new-1");
        manager.setContainerId(view, DERBY_CONTAINER);
        manager.setPresentationType(view, "create");
        manager.setArticleTitle(view, "Derby night ends level");
        manager.setArticleSubtitle(view, "A late equaliser settles the local derby.");
        manager.setArticleUrl(view, "https://therecord.example/sport/derby-night");
        manager.setArticleThumbnailUrl(view, "https://therecord.example/img/derby.jpg");
        manager.setDarkMode(view, true);
        // The command comes after all props and carries the same tag, 102, that Mounted gave the
        // view as its id.
        manager.receiveCommand(view, "1", JavaOnlyArray.of(102));
    }

    private Integer count() throws Exception {
        // A null means no answer yet. onError stores -1 so that a failed request still ends the
        // wait and the assertion then fails.
        AtomicReference<Integer> count = new AtomicReference<>();
        DorvoLia.liveComments().getCommentCount(DERBY_CONTAINER, new VFLiveCommentsService.CommentCountCallback() {
            @Override public void onSuccess(Integer numComments) { count.set(numComments); }
            @Override public void onError(NetworkError error) { count.set(-1); }
        });
        CommentsTestSupport.waitFor(() -> count.get() != null);
        return count.get();
    }

    @Test
    public void aSignedInReaderPostsACommentThatTheServerCounts() throws Exception {
        AtomicReference<Object> login = new AtomicReference<>();
        // The result is stored on success or error only to end the wait; the test goes on either
        // way.
        DorvoLia.auth().openIdLogin("ada@example.com", new VFAuthService.OpenIdLoginCallback() {
            @Override public void onSuccess(OpenIdLoginResponse response) { login.set(response); }
            @Override public void onError(NetworkError networkError) { login.set(networkError); }
        });
        CommentsTestSupport.waitFor(() -> login.get() != null);
        // before is read after signing in and before mounting, so the expected count is exactly
        // one more.
        int before = count();
        mount();
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Post") != null);

        // The text field is found by its id in the comments library's resources, and the button by
        // its label.
        EditText text = view.findViewById(com.galveren.dorvolia.R.id.vf_new_comment_text);
        text.setText("Fair result on the night.");
        CommentsTestSupport.findText(view, "Post").performClick();
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.lastEvent(js, "onCommentPosted") != null);

        assertEquals("COMMENT", CommentsTestSupport.lastEvent(js, "onCommentPosted").getString("type"));
        assertEquals(DERBY_CONTAINER, CommentsTestSupport.lastEvent(js, "onCommentPosted").getString("containerId"));
        // count() asks the server again, so this checks that the comment was stored, not only
        // reported.
        assertEquals(before + 1, (int) count());
    }

    @Test
    public void aSignedOutReaderIsSentToSignInInsteadOfPosting() throws Exception {
        // Signing out first makes the session state explicit whatever ran before.
        DorvoLia.auth().logout();
        mount();
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Post") != null);

        EditText text = view.findViewById(com.galveren.dorvolia.R.id.vf_new_comment_text);
        text.setText("Anyone watching?");
        CommentsTestSupport.findText(view, "Post").performClick();

        // No wait here: the auth-needed event is expected as soon as the click returns, with
        // postContent as its source.
        assertEquals("postContent", CommentsTestSupport.lastEvent(js, "onAuthNeeded").getString("authSource"));
        // No post event was emitted.
        assertEquals(null, CommentsTestSupport.lastEvent(js, "onCommentPosted"));
    }
}
