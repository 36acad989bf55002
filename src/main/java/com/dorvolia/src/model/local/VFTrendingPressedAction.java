package com.dorvolia.src.model.local;

/**
 * Data of trendingArticlePressed: the container and its article.
 */
public class VFTrendingPressedAction {
    /**
     * Both fields are stored as given; either may be null, and nothing here checks.
     */
    public String containerId;
    public VFArticleMetadata articleMetadata;

    public VFTrendingPressedAction(String containerId, VFArticleMetadata articleMetadata) {
        this.containerId = containerId;
        this.articleMetadata = articleMetadata;
    }
}
