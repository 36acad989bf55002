/*
 * Holds the screen's arguments and copies them into a new VFNewCommentFragment each time build is
 * called. Every fragment built this way shares the same action, metadata and settings objects.
 * build writes the fragment's package-private fields directly, which works because the builder and
 * the fragment are in the same package.
 */
package com.dorvolia.src.fragments.newcomment;

import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFNewCommentAction;
import com.dorvolia.src.model.local.VFSettings;

/**
 * Builds the screen that writes, edits or replies to a comment of a container.
 */
public class VFNewCommentFragmentBuilder {
    private final VFNewCommentAction action;
    private final String containerId;
    private final VFArticleMetadata articleMetadata;
    private final VFSettings settings;

    public VFNewCommentFragmentBuilder(VFNewCommentAction action, String containerId, VFArticleMetadata articleMetadata, VFSettings settings) {
        this.action = action;
        this.containerId = containerId;
        this.articleMetadata = articleMetadata;
        this.settings = settings;
    }

    public VFNewCommentFragment build() {
        VFNewCommentFragment fragment = new VFNewCommentFragment();
        fragment.action = action;
        fragment.containerId = containerId;
        fragment.articleMetadata = articleMetadata;
        fragment.setSettings(settings);
        return fragment;
    }
}
