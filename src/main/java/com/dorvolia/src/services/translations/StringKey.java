/*
 * Lists each SDK text as a constant. The constant's name is the key that callers pass to
 * TranslationsService, and its english field holds the wording that
 * TranslationsServiceImplementation returns.
 */
package com.dorvolia.src.services.translations;

/**
 * Keys of the SDK's texts (TranslationsService).
 */
public enum StringKey {
    contentRemoved("Content removed"),
    contentDisabled("This content has been disabled"),
    contentEdited("Edited"),
    replyAction("Reply"),
    replyingTo("Replying to"),
    loadReplies("Load replies"),
    loadMore("Load more"),
    helpful("Helpful"),
    follow("Follow"),
    following("Following"),
    writeComment("Write a comment"),
    noComments("Be the first to comment"),
    post("Post"),
    cancel("Cancel"),
    commentPlaceholder("What do you think?"),
    comments("Comments"),
    likes("Likes"),
    logout("Log out"),
    trending("Trending"),
    awaitingModeration("Awaiting moderation"),
    disabled("Disabled"),
    spam("Spam"),
    pinned("Pinned"),
    editorsPick("Editor's pick"),
    /**
     * Lower case because VFFlagsView appends it after a count and a space, giving for example "3
     * flags".
     */
    flags("flags"),
    author("Author"),
    moderator("Moderator"),
    trusted("Trusted");

    /** The English text. */
    public final String english;

    StringKey(String english) {
        this.english = english;
    }
}
