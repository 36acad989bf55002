package com.dorvolia.src.interfaces;

import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;

/**
 * Receives the actions of the SDK's screens that the host handles (navigation, sign-in).
 */
public interface VFActionsInterface {
    /**
     * Called once per action; what actionData holds depends on actionType.
     */
    void onNewAction(VFActionType actionType, VFActionData actionData);
}
