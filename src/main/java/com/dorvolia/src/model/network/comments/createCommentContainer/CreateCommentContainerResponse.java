package com.dorvolia.src.model.network.comments.createCommentContainer;

/**
 * Answer type named by LiveCommentsApiService.createCommentContainer; no caller in the tree reads it.
 */
public class CreateCommentContainerResponse {
}
