/*
 * Base class for the SDK's screens. It holds the settings, the host's action callback and the
 * custom UI callback, all of which are set on the fragment before it is shown. Its helpers check
 * these nullable callbacks themselves, so subclasses can report actions or customize views without
 * null checks. loadCommentContainer decides whether a container is looked up by its uuid or by the
 * article's URL and title.
 */
package com.dorvolia.src.fragments.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvolia.src.interfaces.VFActionsInterface;
import com.dorvolia.src.interfaces.VFCustomUIInterface;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFTheme;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;

import java.util.UUID;

/**
 * Base of the SDK's screens: the look (settings, theme) and the host's callbacks.
 */
public class VFFragment extends Fragment {
    /**
     * When settings is null, getTheme falls back to light and setTheme does nothing; the shown
     * subclasses remove themselves in onViewCreated when it is null.
     */
    protected VFSettings settings;
    protected VFActionsInterface actionCallback;
    protected VFCustomUIInterface customUICallback;

    /** Set by the screens' builders. */
    public void setSettings(VFSettings settings) {
        this.settings = settings;
    }

    public void setActionCallback(VFActionsInterface actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setCustomUICallback(VFCustomUIInterface customUICallback) {
        this.customUICallback = customUICallback;
    }

    /**
     * The theme is stored on the settings' colors object, not on the fragment, so a theme set
     * before setSettings is dropped. Every screen built with the same VFSettings object sees the
     * change.
     */
    public void setTheme(VFTheme theme) {
        if (settings != null) {
            settings.colors.theme = theme;
        }
    }

    protected VFTheme getTheme() {
        return settings != null ? settings.colors.theme : VFTheme.light;
    }

    protected void sendAction(VFActionType type, VFActionData data) {
        if (actionCallback != null) {
            actionCallback.onNewAction(type, data);
        }
    }

    /**
     * A null view, for example from findViewById on a missing id, is skipped rather than handed to
     * the host.
     */
    protected void customize(VFCustomViewType type, View view) {
        if (customUICallback != null && view != null) {
            customUICallback.customizeView(getTheme(), type, view);
        }
    }

    /** A container id that is a uuid is looked up as such; any other id is taken as the page's address. */
    protected static void loadCommentContainer(VFLiveCommentsService liveComments, UUID siteUUID, String containerId,
            VFArticleMetadata articleMetadata, VFLiveCommentsService.CommentContainerCallback callback) {
        // A containerId that parses as a uuid is looked up by that uuid. Any other value, such as
        // "article-42" or null, is ignored, and the lookup uses the article's URL and title
        // instead. That branch therefore needs articleMetadata to be non-null.
        UUID byId = parseUUID(containerId);
        if (byId != null) {
            liveComments.getCommentContainer(siteUUID, byId, callback);
        } else {
            liveComments.getCommentContainer(siteUUID, articleMetadata.getUrl().toString(), articleMetadata.getTitle(), callback);
        }
    }

    /**
     * Returns null for a null or malformed string instead of throwing, which is how
     * loadCommentContainer picks its branch.
     */
    private static UUID parseUUID(String value) {
        try {
            return value == null ? null : UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
