package com.dorvolia.src.model.network.users.mute;

/**
 * Answer type named by MainApiService's mutes endpoints; no caller in the tree reads it.
 */
public class UnmuteUserResponse {
}
