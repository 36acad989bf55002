package com.dorvolia.src.model.local;

/**
 * What the user tried to do when the SDK asked the host to sign in.
 */
public enum VFAuthPromptType {
    /**
     * Carried to the host in VFActionData's authPromptType field.
     */
    dislike,
    like,
    standaloneBellPressed,
    bellPressed,
    header,
    postContent,
    followConversation,
    followUser,
    muteUser
}
