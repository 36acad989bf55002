package com.dorvolia.src.model.network.comments.createCommentContainer;

/**
 * Body type named by LiveCommentsApiService.createCommentContainer; no caller in the tree builds it.
 */
public class CreateCommentContainerRequest {
}
