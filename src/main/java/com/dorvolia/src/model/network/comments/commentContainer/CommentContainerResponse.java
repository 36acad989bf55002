package com.dorvolia.src.model.network.comments.commentContainer;

/**
 * Answer type of LiveCommentsApiService.commentContainer; no caller in the tree reads it.
 */
public class CommentContainerResponse {
}
