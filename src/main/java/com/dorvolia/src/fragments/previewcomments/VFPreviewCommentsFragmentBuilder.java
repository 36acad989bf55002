/*
 * Collects a container id, article metadata and settings, plus an optional page size and sort
 * order, and copies them onto a new VFPreviewCommentsFragment when build is called; the two
 * setters return the builder so calls can be chained.
 */
package com.dorvolia.src.fragments.previewcomments;

import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFSortType;

/**
 * Builds the comments list of an article's container.
 */
public class VFPreviewCommentsFragmentBuilder {
    private final String containerId;
    private final VFArticleMetadata articleMetadata;
    private final VFSettings settings;
    /**
     * Stays at 10, and the sort at newest, unless paginationSize or sortType is called before
     * build.
     */
    private int paginationSize = 10;
    private VFSortType sortType = VFSortType.newest;

    public VFPreviewCommentsFragmentBuilder(String containerId, VFArticleMetadata articleMetadata, VFSettings settings) {
        this.containerId = containerId;
        this.articleMetadata = articleMetadata;
        this.settings = settings;
    }

    public VFPreviewCommentsFragmentBuilder paginationSize(int paginationSize) {
        this.paginationSize = paginationSize;
        return this;
    }

    public VFPreviewCommentsFragmentBuilder sortType(VFSortType sortType) {
        this.sortType = sortType;
        return this;
    }

    /**
     * Each call returns a new fragment; settings go through setSettings while the other values are
     * assigned to its fields directly.
     */
    public VFPreviewCommentsFragment build() {
        VFPreviewCommentsFragment fragment = new VFPreviewCommentsFragment();
        fragment.containerId = containerId;
        fragment.articleMetadata = articleMetadata;
        fragment.setSettings(settings);
        fragment.paginationSize = paginationSize;
        fragment.sortType = sortType;
        return fragment;
    }
}
