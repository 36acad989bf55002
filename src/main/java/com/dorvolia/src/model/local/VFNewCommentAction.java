package com.dorvolia.src.model.local;

import java.util.UUID;

/**
 * What the new-comment screen is for; content is the comment edited or replied to.
 */
public class VFNewCommentAction {
    public VFNewCommentActionType type;
    /**
     * The constructor does not set this. It is null for create and set for edit and reply.
     */
    public UUID content;

    public VFNewCommentAction(VFNewCommentActionType type) {
        this.type = type;
    }

    public enum VFNewCommentActionType {
        create,
        edit,
        reply
    }
}
