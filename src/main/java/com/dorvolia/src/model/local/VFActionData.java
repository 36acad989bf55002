/*
 * Carries the payload of an action. Each one-argument constructor fills exactly one field, so the
 * getters for the other kinds return null, and a reader uses the getter that matches the
 * VFActionType it received.
 */
package com.dorvolia.src.model.local;

/**
 * Data that comes with a VFActionType; only the part matching the action is set.
 */
public class VFActionData {
    private VFNewCommentAction newCommentAction;
    private VFOpenProfileAction openProfileAction;
    private VFTrendingPressedAction trendingPressedAction;
    /**
     * Set only by the auth-prompt constructor: what the user tried when sign-in was asked for.
     */
    private VFAuthPromptType authPromptType;

    /**
     * Leaves every field null.
     */
    public VFActionData() {
    }

    public VFActionData(VFNewCommentAction newCommentAction) {
        this.newCommentAction = newCommentAction;
    }

    public VFActionData(VFOpenProfileAction openProfileAction) {
        this.openProfileAction = openProfileAction;
    }

    public VFActionData(VFTrendingPressedAction trendingPressedAction) {
        this.trendingPressedAction = trendingPressedAction;
    }

    public VFActionData(VFAuthPromptType authPromptType) {
        this.authPromptType = authPromptType;
    }

    public VFNewCommentAction getNewCommentAction() {
        return newCommentAction;
    }

    public VFOpenProfileAction getOpenProfileAction() {
        return openProfileAction;
    }

    public VFTrendingPressedAction getTrendingPressedAction() {
        return trendingPressedAction;
    }

    public VFAuthPromptType getAuthPromptType() {
        return authPromptType;
    }
}
